package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    private var lastAllowedClickTime = 0L

    /** False for a second tap within half a second of the last one let through. */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val allowed = lastAllowedClickTime == 0L || now - lastAllowedClickTime >= 500
        if (allowed) {
            lastAllowedClickTime = now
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

    /** Opens a paper to answer: its questions, from where the user left off. */
    @JvmStatic
    fun openTestPaper(context: Context, paperId: String, title: String) {
        PagerDoExerciseActivity.start(context, paperId, title)
    }
}
