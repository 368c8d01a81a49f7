/*
 * Handles Meizu push callbacks: it stores the registration push ID on _JalnoDexCore and parses
 * each arrived notification's custom content into a string map for doMessageReceived.
 */
package com.jalnodex.platforms.meizu

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.jalnodex.core._JalnoDexCore
import com.jalnodex.platforms.common.doMessageReceived

class MyPushMsgReceiver : MzPushMessageReceiver() {
    override fun onRegisterStatus(context: Context, registerStatus: RegisterStatus) {
        // This is overwritten on every registration callback, so the most recent push ID is the
        // one kept.
        _JalnoDexCore.token_meizu = registerStatus.pushId
    }

    override fun onNotificationArrived(context: Context, mzPushMessage: MzPushMessage) {
        try {
            // A JSON parse failure jumps to the catch below, so doMessageReceived is skipped for
            // that notification.
            val data: Map<String, String> =
                Gson().fromJson(mzPushMessage.selfDefineContentString, object : TypeToken<Map<String, String>>() {}.type)
            doMessageReceived(data)
        } catch (e: Exception) {
            // Missing or malformed custom content is ignored
        }
    }
}
