/*
 * Posts params as JSON to JalnoDexJkid.host plus the given path on a new thread, then tells the
 * callback whether a list of maps came back.
 */
package com.jalnodex.utils

import com.google.gson.Gson
import com.jalnodex.config.JalnoDexJkid
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object HttpUtils {
    /** POSTs params as JSON off the main thread; success is a 2xx JSON array of objects. */
    fun post(jkid: String, params: Map<String, Any?>, callback: (Boolean, List<Map<*, *>>?) -> Unit) {
        thread {
            val results = try {
                val connection = URL(JalnoDexJkid.host + jkid).openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.outputStream.use { it.write(Gson().toJson(params).toByteArray()) }
                // Integer division keeps the hundreds digit, so 204 / 100 = 2 passes while 404 /
                // 100 = 4 gives null. A thrown error, a null parse or an element that is not an
                // object also gives null.
                if (connection.responseCode / 100 != 2) null
                else Gson().fromJson(connection.inputStream.reader().readText(), List::class.java)?.map { it as Map<*, *> }
            } catch (e: Exception) {
                null
            }
            // The callback runs on the worker thread, so callers must hop to the main thread
            // themselves.
            callback(results != null, results)
        }
    }
}
