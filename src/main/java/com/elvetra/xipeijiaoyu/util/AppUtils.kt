/*
 * Gathers app-wide helpers for login state, tap throttling and opening other screens. Login state
 * is whether a token is stored under TOKEN; saveLoginInfo writes it together with ID, and
 * ApiClient's interceptor and the gap-filling upload read them back. One timestamp is shared by
 * isClickAllowed and isValidClick, so a tap let through by either counts against both.
 */
package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.ui.learning.activity.BuyInBulkActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.PagerDoExerciseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    /**
     * elapsedRealtime of the last tap let through; 0 means none yet.
     */
    private var lastAllowedClickTime = 0L

    /** False for a second tap within half a second of the last one let through. */
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // With the last pass at 1000 ms, a tap at 1400 is refused and one at 1500 passes; refused
        // taps leave the timestamp where it was.
        val allowed = lastAllowedClickTime == 0L || now - lastAllowedClickTime >= CLICK_INTERVAL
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
        // Request code 0 is what the calling activity's onActivityResult sees when the purchase
        // screen returns.
        activity.startActivityForResult(intent, 0)
    }

    /** The same throttle as isClickAllowed, under the name the question bank calls. */
    @JvmStatic
    fun isValidClick(): Boolean = isClickAllowed()

    /** Opens a paper to answer: its questions, from where the user left off. */
    @JvmStatic
    fun openTestPaper(context: Context, paperId: String, title: String) {
        PagerDoExerciseActivity.start(context, paperId, title)
    }

    /** Opens what a banner or advert points at. */
    @JvmField
    val advertJumper = AdvertJumper()

    class AdvertJumper {
        /** type "1": the web page url; type "2": the course qtid. Other types open nothing. */
        fun jump(context: Context, type: String?, url: String?, qtid: String?, title: String?) {
            when (type) {
                "1" -> if (!url.isNullOrEmpty()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                "2" -> qtid?.toIntOrNull()?.let {
                    context.startActivity(Intent().setClassName(context, "com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity")
                        .putExtra("id", it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
    }

    /**
     * Saves what a login gives: the token every request then sends and the user's id. The
     * membership level kept for the user before is dropped until the new user's data is read.
     */
    @JvmStatic
    fun saveLoginInfo(id: String, token: String) {
        // Passing true writes each value at once, as a commit rather than in the background.
        SPStaticUtils.put("TOKEN", token, true)
        SPStaticUtils.put("ID", id, true)
        SPStaticUtils.remove("USER_MEMBERSHIP_LEVEL", true)
    }

    /** True when logged in; otherwise opens the login screen and answers false. */
    @JvmStatic
    fun checkLogin(): Boolean {
        if (!isLogin()) {
            // Opening the login screen does not wait for it, so the result below still reflects
            // the state before any login.
            ActivityUtils.startActivity(LogInActivity::class.java)
        }
        return isLogin()
    }
}

/**
 * Half a second, in elapsedRealtime milliseconds.
 */
private const val CLICK_INTERVAL = 500L
