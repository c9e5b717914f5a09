package com.elvetra.xipeijiaoyu.util

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    private var lastClickTime = 0L

    /** False for a click that comes within half a second of the last allowed one. */
    @JvmStatic
    fun isValidClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime in 0 until 500) return false
        lastClickTime = now
        return true
    }

    /** Opens a paper to answer: its questions, from where the user left off. */
    @JvmStatic
    fun openTestPaper(context: Context, paperId: String, title: String) {
        PagerDoExerciseActivity.start(context, paperId, title)
    }
}
