// Stand-in for Honor's push SDK, not served here: each token asked for is new.
package com.hihonor.push.sdk

import android.content.Context
import java.util.UUID

interface HonorPushCallback<T> {
    fun onSuccess(result: T?)
    fun onFailure(errorCode: Int, errorString: String?)
}

object HonorPushClient {
    fun getInstance() = this

    fun init(context: Context, autoInit: Boolean) {}

    fun getPushToken(callback: HonorPushCallback<String>) = callback.onSuccess(UUID.randomUUID().toString())
}
