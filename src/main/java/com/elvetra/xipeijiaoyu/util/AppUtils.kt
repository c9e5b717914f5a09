package com.elvetra.xipeijiaoyu.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import com.blankj.utilcode.util.SPStaticUtils

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    private var lastClickTime = -CLICK_INTERVAL

    /** True when the click may go on: the last one let through is at least 500 ms ago. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime < CLICK_INTERVAL) return false
        lastClickTime = now
        return true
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
}

private const val CLICK_INTERVAL = 500L
