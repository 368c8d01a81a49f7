// Stand-in for Meizu's push SDK, not served here.
package com.meizu.cloud.pushsdk.platform.message

class RegisterStatus(val pushId: String?)
