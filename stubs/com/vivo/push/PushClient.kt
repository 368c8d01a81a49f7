// Stand-in for vivo's push SDK, not served here: turning push on gives this device a new token.
package com.vivo.push

import android.content.Context
import com.vivo.push.listener.IPushQueryActionListener
import java.util.UUID

class PushConfig {
    class Builder {
        fun agreePrivacyStatement(agree: Boolean) = this
        fun build() = PushConfig()
    }
}

object PushClient {
    private var regId = ""

    fun getInstance(context: Context) = this

    fun initialize(config: PushConfig) {}

    fun turnOnPush(listener: (state: Int) -> Unit) {
        regId = UUID.randomUUID().toString()
        listener(0)
    }

    fun getRegId(listener: IPushQueryActionListener) = listener.onSuccess(regId)
}
