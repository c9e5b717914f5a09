package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    private var lastClickTime = 0L

    /** False for a second tap within half a second of the last one let through. */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val allowed = lastClickTime == 0L || now - lastClickTime >= 500
        if (allowed) {
            lastClickTime = now
        }
        return allowed
    }

    /** Opens buying the course's sections; the activity reloads when it comes back (request 0). */
    @JvmStatic
    fun jump(activity: Activity, courseId: String) {
        val intent = Intent(activity, BuyInBulkActivity::class.java)
        intent.putExtra(BuyInBulkActivity.EXTRA_COURSE_ID, courseId)
        activity.startActivityForResult(intent, 0)
    }
}
