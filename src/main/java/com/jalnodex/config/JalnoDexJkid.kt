package com.jalnodex.config

object JalnoDexJkid {
    /** The back end's address: this machine unless the app sets another. */
    var host = "http://localhost:8080/"

    const val SDK_01A01 = "SDK_01A01"
}
