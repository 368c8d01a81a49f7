// Stand-in for Meizu's push SDK, not served here.
package com.meizu.cloud.pushsdk.handler

class MzPushMessage(val selfDefineContentString: String?)
