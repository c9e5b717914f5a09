package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Intent

/**
 * Opens the project's scan screen, com.bralavia.ScanActivity (the ptl plugin's), for request
 * code 0; it answers RESULT_OK with the text it read under "SCAN_RESULT". Named by class name so
 * this compiles while the plugin's screen is outside the build.
 */
object ScannerNavigator {

    @JvmStatic
    fun startActivityForResult(activity: Activity) {
        activity.startActivityForResult(Intent().setClassName(activity, "com.bralavia.ScanActivity"), 0)
    }
}
