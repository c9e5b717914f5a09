package com.elvetra.xipeijiaoyu.util

import com.blankj.utilcode.util.SPStaticUtils

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()
}
