/*
 * Starts the scan screen for a result; the caller must check request code 0 in its
 * onActivityResult to pick up the scanned text.
 */
package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Intent
import com.bralavia.ScanActivity

/**
 * Opens the project's scan screen, com.bralavia.ScanActivity (the ptl plugin's), for request
 * code 0; it answers RESULT_OK with the text it read under "SCAN_RESULT".
 */
object ScannerNavigator {

    @JvmStatic
    fun startActivityForResult(activity: Activity) {
        activity.startActivityForResult(Intent(activity, ScanActivity::class.java), 0)
    }
}
