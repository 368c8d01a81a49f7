// Stand-in for Xiaomi's push SDK, not served here: registering gives this device a new token.
package com.xiaomi.mipush.sdk

import android.content.Context
import java.util.UUID

object MiPushClient {
    private var regId: String? = null

    fun registerPush(context: Context, appId: String, appKey: String) {
        regId = UUID.randomUUID().toString()
    }

    fun getRegId(context: Context) = regId
}
