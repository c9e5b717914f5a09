package com.elvetra.xipeijiaoyu.util

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity

object AppUtils {

    /** Logged in while a login has saved its token. */
    @JvmStatic
    fun isLogin(): Boolean = SPStaticUtils.getString("TOKEN", "").isNotEmpty()

    /**
     * Saves what a login gives: the token every request then sends and the user's id. The
     * membership level kept for the user before is dropped until the new user's data is read.
     */
    @JvmStatic
    fun saveLoginInfo(id: String, token: String) {
        SPStaticUtils.put("TOKEN", token, true)
        SPStaticUtils.put("ID", id, true)
        SPStaticUtils.remove("USER_MEMBERSHIP_LEVEL", true)
    }

    /** True when logged in; otherwise opens the login screen and answers false. */
    @JvmStatic
    fun checkLogin(): Boolean {
        if (!isLogin()) {
            ActivityUtils.startActivity(LogInActivity::class.java)
        }
        return isLogin()
    }
}
