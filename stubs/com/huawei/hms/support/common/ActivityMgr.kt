// Stand-in for Huawei's activity tracker, not served here: it tracks nothing.
package com.huawei.hms.support.common

import android.app.Application

enum class ActivityMgr {
    INST;

    fun init(application: Application) {}
}
