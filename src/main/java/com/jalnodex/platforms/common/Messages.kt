/*
 * Passes a received message's data to the core's listener, doing nothing when none is set.
 */
package com.jalnodex.platforms.common

import com.jalnodex.core._JalnoDexCore

fun doMessageReceived(data: Map<*, *>) {
    _JalnoDexCore.onOnlineMessageReceiveListener?.invoke(data)
}
