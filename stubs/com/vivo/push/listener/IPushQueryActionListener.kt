// Stand-in for vivo's push SDK, not served here.
package com.vivo.push.listener

interface IPushQueryActionListener {
    fun onSuccess(regid: String)
    fun onFail(errorCode: Int)
}
