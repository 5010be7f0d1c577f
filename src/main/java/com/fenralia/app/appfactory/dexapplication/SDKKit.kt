package com.fenralia.app.appfactory.dexapplication

import android.content.Context
import android.util.Log

// The third-party SDKs that these start are not part of this build.

fun initThreadSDK(context: Context) {
    Log.i("SDKKit", "third-party SDKs of ${context.packageName}: none to start")
}

fun initBDStatistic(context: Context) {
    Log.i("SDKKit", "statistics SDK of ${context.packageName}: none to start")
}
