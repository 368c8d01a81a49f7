// Stand-in for OPPO's push SDK, not served here: registering gives this device a new token.
package com.heytap.msp.push

import android.content.Context
import java.util.UUID

object HeytapPushManager {
    private var registerID: String? = null

    fun init(context: Context, debug: Boolean) {}

    fun register(context: Context, appKey: String, appSecret: String, callback: Any?) {
        registerID = UUID.randomUUID().toString()
    }

    fun getRegisterID() = registerID
}
