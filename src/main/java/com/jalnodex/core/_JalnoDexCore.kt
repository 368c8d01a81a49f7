/*
 * Registers the app with each vendor push service whose settings are given, keeps the tokens it
 * gets in shared companion state, and uploads them with an optional alias to a server. init must
 * run before setAlias, because setAlias reads the stored context with a non-null assertion. Some
 * tokens arrive later through callbacks, so an upload carries only the tokens already set when
 * setAlias runs, and each retry reads them again. The aliasID the server returns is kept in shared
 * preferences and sent back with the next upload.
 */
package com.jalnodex.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.support.common.ActivityMgr
import com.meizu.cloud.pushsdk.PushManager
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.xiaomi.mipush.sdk.MiPushClient
import com.jalnodex.config.JalnoDexJkid
import com.jalnodex.model.JalnoDexOption
import com.jalnodex.utils.HttpUtils
import com.jalnodex.utils.TaskUtils

/**
 * The private constructor leaves the companion as the only place for state and calls, so every
 * field here is shared across the whole process.
 */
class _JalnoDexCore private constructor() {
    companion object {

        internal var context: Context? = null
        internal var option: JalnoDexOption? = null

        internal var token_xiaomi: String? = null
        internal var token_huawei: String? = null
        internal var token_honor: String? = null
        internal var token_oppo: String? = null
        internal var token_vivo: String? = null
        internal var token_meizu: String? = null

        internal var alias: String? = null

        /**
         * Each vendor block runs only when its option is non-null, so vendors left out are
         * skipped. Tokens read from direct getter calls are stored at once. The Honor and vivo
         * tokens are stored only when their callbacks succeed, and a failure leaves the field
         * null.
         */
        fun init(context: Context, option: JalnoDexOption) {
            this.context = context
            this.option = option

            if (option.xiaomi != null) {
                MiPushClient.registerPush(context, option.xiaomi.APP_ID, option.xiaomi.APP_KEY)
                token_xiaomi = MiPushClient.getRegId(context)
            }

            if (option.huawei != null) {
                ActivityMgr.INST.init(context.applicationContext as Application)
                token_huawei = HmsInstanceId.getInstance(context).getToken(option.huawei.APP_ID, "HCM")
            }

            if (option.honor != null) {
                val appInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // The Honor app id is put into the fetched meta-data bundle before the Honor
                // client is initialized.
                appInfo.metaData.putString("com.hihonor.push.app_id", option.honor.app_id)
                HonorPushClient.getInstance().init(context, false)
                HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String> {
                    override fun onSuccess(pushToken: String?) {
                        token_honor = pushToken
                    }

                    override fun onFailure(errorCode: Int, errorString: String?) {}
                })
            }

            if (option.oppo != null) {
                HeytapPushManager.init(context, false)
                HeytapPushManager.register(
                    context.applicationContext,
                    option.oppo.appKey,
                    option.oppo.appSecret,
                    null,
                )
                token_oppo = HeytapPushManager.getRegisterID()
            }

            if (option.vivo != null) {
                val appInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // As with Honor, the vivo ids are written into the meta-data bundle before the
                // client is initialized.
                appInfo.metaData.putString("app_id", option.vivo.app_id)
                appInfo.metaData.putString("api_key", option.vivo.api_key)

                PushClient.getInstance(context).initialize(PushConfig.Builder().agreePrivacyStatement(true).build())
                PushClient.getInstance(context.applicationContext).turnOnPush { state: Int ->
                    if (state == 0) {
                        PushClient.getInstance(context).getRegId(object : IPushQueryActionListener {
                            override fun onSuccess(regid: String) {
                                token_vivo = regid
                            }
                            override fun onFail(errorCode: Int) {}
                        })
                    }
                }
            }

            if (option.meizu != null) {
                PushManager.register(context, option.meizu.appId, option.meizu.appKey)
            }
        }

        /**
         * An alias over 20 characters returns early, with no change to the stored alias and no
         * upload. An empty string is stored as null: "" clears the alias, while "user1" is kept as
         * it is.
         */
        fun setAlias(alias: String?) {
            if (alias != null && alias.length > 20) return
            this.alias = if (alias != null && alias.isEmpty()) null else alias

            val sp = context!!.getSharedPreferences("JALNODEX_SharedPreferences", Context.MODE_PRIVATE)

            // The saved aliasID, the alias and all six token fields go out in one request. Tokens
            // that are still null are passed as they are.
            HttpUtils.post(
                JalnoDexJkid.SDK_01A01,
                mapOf(
                    "aliasID" to sp.getString("aliasID", null),
                    "alias" to this.alias,
                    "tokens" to mapOf(
                        "xiaomi" to token_xiaomi,
                        "huawei" to token_huawei,
                        "honor" to token_honor,
                        "oppo" to token_oppo,
                        "vivo" to token_vivo,
                        "meizu" to token_meizu,
                    )
                ),
            ) { isSuccess, results ->
                if (!isSuccess) {
                    // Try the alias upload again after two seconds
                    TaskUtils.run(
                        2000,
                        { setAlias(alias) },
                    )
                    return@post
                }

                // A null or empty alias removes the saved aliasID. Otherwise the aliasID from the
                // first result is saved for the next upload.
                if (alias.isNullOrEmpty()) {
                    sp.edit().remove("aliasID").apply()
                } else {
                    // The success branch expects a non-null, non-empty result list whose first
                    // entry holds the aliasID.
                    val aliasID = results!!.first()["aliasID"].toString()
                    sp.edit()
                        .putString("aliasID", aliasID)
                        .apply()
                }
            }
        }

        /**
         * Only assigned through setOnOnlineMessageReceive. Passing null clears it.
         */
        internal var onOnlineMessageReceiveListener: ((Map<*, *>) -> Unit)? = null
        fun setOnOnlineMessageReceive(callback: ((Map<*, *>) -> Unit)?) {
            onOnlineMessageReceiveListener = callback
        }

    }
}
