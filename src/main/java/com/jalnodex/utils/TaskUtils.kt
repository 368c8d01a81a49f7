/*
 * Runs a block on the main thread after a delay, through a Handler on the main looper.
 */
package com.jalnodex.utils

import android.os.Handler
import android.os.Looper

object TaskUtils {
    fun run(delayMillis: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
    }
}
