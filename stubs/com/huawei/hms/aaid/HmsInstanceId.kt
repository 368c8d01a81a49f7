// Stand-in for Huawei's push SDK, not served here: each token asked for is new.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

object HmsInstanceId {
    fun getInstance(context: Context) = this

    fun getToken(appId: String, scope: String) = UUID.randomUUID().toString()
}
