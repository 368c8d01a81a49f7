// Stand-in for Meizu's push SDK, not served here: registering broadcasts a new push id to the app; its push
// service broadcasts each message as MESSAGE, custom content in the extra "content".
package com.meizu.cloud.pushsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import java.util.UUID

object PushManager {
    const val REGISTER = "com.meizu.cloud.pushsdk.REGISTER"
    const val MESSAGE = "com.meizu.cloud.pushsdk.MESSAGE"

    fun register(context: Context, appId: String, appKey: String) = context.sendBroadcast(
        Intent(REGISTER).setPackage(context.packageName).putExtra("pushId", UUID.randomUUID().toString()))
}

abstract class MzPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == PushManager.REGISTER) onRegisterStatus(context, RegisterStatus(intent.getStringExtra("pushId")))
        else onNotificationArrived(context, MzPushMessage(intent.getStringExtra("content")))
    }

    abstract fun onRegisterStatus(context: Context, registerStatus: RegisterStatus)

    abstract fun onNotificationArrived(context: Context, mzPushMessage: MzPushMessage)
}
