/*
 * Drives _JalnoDexCore under Robolectric against a local HTTP back end, checking vendor
 * registration, alias binding, upload retry and online message delivery. Helpers read the six
 * tokens and the stored aliasID, poll with until while pumping the main looper, and fake incoming
 * messages with a broadcast. The core is called without an instance, so its tokens carry across
 * tests and checks compare before with after. Each JalnoDexTest builds its own back end and points
 * the host at it before any call.
 */
package com.jalnodex

import android.content.Intent
import android.os.Looper.getMainLooper
import com.jalnodex.backend.BackEnd
import com.jalnodex.config.JalnoDexJkid
import com.jalnodex.core._JalnoDexCore
import com.jalnodex.model.JalnoDexOption
import com.jalnodex.model.JalnoDexOption.*
import com.meizu.cloud.pushsdk.PushManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.time.Duration

val allSix = JalnoDexOption(Xiaomi("id", "key"), Huawei("id"), Honor("id"), Oppo("key", "secret"), Vivo("id", "key"), Meizu("id", "key"))
val app get() = getApplication()
val mainLooper get() = shadowOf(getMainLooper())

/**
 * Follows the option's field order, so index 1 is the second field's token.
 */
fun tokens() = _JalnoDexCore.run { listOf(token_xiaomi, token_huawei, token_honor, token_oppo, token_vivo, token_meizu) }

fun aliasID() = app.getSharedPreferences("JALNODEX_SharedPreferences", 0).getString("aliasID", null)

/**
 * Polls up to 500 times, idling the main looper and sleeping 10 ms each, so about five seconds,
 * letting posted callbacks run.
 */
fun until(done: () -> Boolean) {
    repeat(500) { if (done()) return; mainLooper.idle(); Thread.sleep(10) }
    fail("timed out")
}

// Meizu's push service delivers a message.
fun deliver(content: String?) {
    // An explicit broadcast to this app; MzPushMessageReceiver treats any action other than
    // REGISTER as a message.
    app.sendBroadcast(Intent(PushManager.MESSAGE).setPackage(app.packageName).putExtra("content", content))
    mainLooper.idle()
}

/** The example: the part an app plays, against the back end stand-in. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test fun run() {
        JalnoDexJkid.host = "http://localhost:${BackEnd().port}/"
        _JalnoDexCore.init(app, allSix)
        _JalnoDexCore.setOnOnlineMessageReceive { println("message: $it") }
        _JalnoDexCore.setAlias("alice")
        until { aliasID() != null }
        deliver("""{"title":"hi","body":"there"}""")
        println("tokens: ${tokens()}\naliasID: ${aliasID()}")
    }
}

@RunWith(RobolectricTestRunner::class)
class JalnoDexTest {
    /**
     * Port 0 lets the server pick a free port, and the host is repointed before each test touches
     * the core.
     */
    private val backEnd = BackEnd().also { JalnoDexJkid.host = "http://localhost:${it.port}/" }

    /**
     * Idling runs broadcasts and tasks that init queued, such as the register broadcast carrying a
     * push id.
     */
    private fun init(option: JalnoDexOption) = _JalnoDexCore.init(app, option).also { mainLooper.idle() }

    @Test fun initRegistersOnlyTheVendorsGiven() {
        val before = tokens()
        init(JalnoDexOption(huawei = Huawei("id")))
        // True means the token is unchanged, so only index 1, set here, must change.
        assertEquals(listOf(true, false, true, true, true, true), tokens().zip(before) { a, b -> a == b })
        init(allSix)
        // Tokens are random UUIDs, so six distinct non-null values show each vendor registered.
        assertEquals(6, tokens().filterNotNull().distinct().size)
    }

    @Test fun setAliasBindsAndClearsOnTheBackEnd() {
        init(allSix)
        _JalnoDexCore.setAlias("alice")
        until { aliasID() != null }
        val device = backEnd.devices.getValue(aliasID()!!)
        assertEquals("alice", device["alias"])
        assertEquals(tokens(), (device["tokens"] as Map<*, *>).values.toList())
        _JalnoDexCore.setAlias("bob")
        until { backEnd.devices[aliasID()]?.get("alias") == "bob" }
        // A 21-character alias must never be uploaded; the sleep gives a stray upload time to
        // land.
        _JalnoDexCore.setAlias("a".repeat(21))
        Thread.sleep(300)
        assertEquals("bob", backEnd.devices.values.single()["alias"])
        // Null and empty must both clear the binding, and carol re-binds so the next round has
        // something to remove.
        for (clear in listOf(null, "")) {
            _JalnoDexCore.setAlias(clear)
            until { aliasID() == null }
            assertTrue(backEnd.devices.isEmpty())
            _JalnoDexCore.setAlias("carol")
            until { aliasID() != null }
        }
    }

    @Test fun failedUploadIsTriedAgainAfterTwoSeconds() {
        var crash: Throwable? = null
        // Records any uncaught exception, so a crash in the failed upload fails the last check.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        init(allSix)
        backEnd.stop()
        _JalnoDexCore.setAlias("alice")
        // Waits until the main looper holds a later task, the pending retry.
        until { mainLooper.nextScheduledTaskTime != Duration.ZERO }
        assertNull(aliasID())
        val back = BackEnd(backEnd.port)
        // Advancing two seconds runs the retry against the new server on the same port.
        mainLooper.idleFor(Duration.ofSeconds(2))
        until { aliasID() != null }
        assertEquals("alice", back.devices[aliasID()]!!["alias"])
        assertNull(crash)
    }

    @Test fun onlineMessagesReachTheListener() {
        val received = mutableListOf<Map<*, *>>()
        _JalnoDexCore.setOnOnlineMessageReceive { received += it }
        deliver("""{"title":"hi","body":"there"}""")
        assertEquals(listOf(mapOf("title" to "hi", "body" to "there")), received)
        // Bad JSON and null content must reach neither the listener nor a crash, and a cleared
        // listener hears nothing.
        deliver("{not json")
        deliver(null)
        _JalnoDexCore.setOnOnlineMessageReceive(null)
        deliver("""{"title":"again"}""")
        assertEquals(1, received.size)
    }
}
