/*
 * Holds optional push credentials for six vendors, one nested class per vendor with the keys it
 * needs; a field left null means no credentials for that vendor.
 */
package com.jalnodex.model

class JalnoDexOption(
    val xiaomi: Xiaomi? = null,
    val huawei: Huawei? = null,
    val honor: Honor? = null,
    val oppo: Oppo? = null,
    val vivo: Vivo? = null,
    val meizu: Meizu? = null,
) {
    class Xiaomi(val APP_ID: String, val APP_KEY: String)
    class Huawei(val APP_ID: String)
    class Honor(val app_id: String)
    class Oppo(val appKey: String, val appSecret: String)
    class Vivo(val app_id: String, val api_key: String)
    class Meizu(val appId: String, val appKey: String)
}
