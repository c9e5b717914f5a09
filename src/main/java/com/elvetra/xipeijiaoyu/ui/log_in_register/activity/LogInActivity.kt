/*
 * The login screen: it collects a phone number for the SMS route and starts every other route, but
 * never completes a login itself. Each tap goes through onClick to a helper, which checks its
 * input and opens the next screen or starts the platform authorization. Because those screens
 * finish the login, onResume checks AppUtils.isLogin() each time this screen returns to the front
 * and closes it once that is true.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_log_in.*

/**
 * 登录: takes the phone number for a quick login by SMS code, and leads to registering, finding
 * a password, and WeChat / QQ login (bound to a phone afterwards).
 */
class LogInActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_log_in

    override fun initView(savedInstanceState: Bundle?) {
        // This activity is the one listener for all six views, and onClick tells them apart by
        // view id.
        setViewsOnClickListener(this, imageCloseLogIn, btnQuickLogIn, textRegister, textFindPassword, imageWeChatLogIn, imageQQLogIn)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    // Runs on the first show too, so a user who is already logged in sees this screen close right
    // away.
    override fun onResume() {
        super.onResume()
        // A login finished on one of the screens opened from here ends this one too.
        if (AppUtils.isLogin()) {
            ActivityUtils.finishActivity(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageCloseLogIn -> ActivityUtils.finishActivity(this)
            R.id.btnQuickLogIn -> quickLogIn()
            // Registering goes on to the personal data form, which opens MainActivity.
            R.id.textRegister -> ActivityUtils.startActivity(RegisterActivity::class.java)
            R.id.textFindPassword -> ActivityUtils.startActivity(FindPasswordActivity::class.java)
            // The second argument tags the platform for the binding screen: "1" for WeChat, "2"
            // for QQ.
            R.id.imageWeChatLogIn -> thirdLogIn(SHARE_MEDIA.WEIXIN, "1")
            R.id.imageQQLogIn -> thirdLogIn(SHARE_MEDIA.QQ, "2")
        }
    }

    /** The code is asked for and typed on the next screen. */
    private fun quickLogIn() {
        // trim() strips only the ends; spaces inside the number survive and fail the exact mobile
        // check below.
        val phone = editMobileNumber.text.toString().trim()
        when {
            phone.isEmpty() -> ToastHelper.showToast("请输入手机号")
            !RegexUtils.isMobileExact(phone) -> ToastHelper.showToast("请输入合法手机号")
            else -> {
                val intent = Intent(this, InputVerificationCodeActivity::class.java)
                // The number travels as an extra under "QUICK_LOGIN_PHONE", and the code screen
                // must read it under that same key.
                intent.putExtra("QUICK_LOGIN_PHONE", phone)
                ActivityUtils.startActivity(intent)
            }
        }
    }

    /** Signs in on the platform; its identity is then bound to a phone number. */
    private fun thirdLogIn(platform: SHARE_MEDIA, thirdLogInType: String) {
        val umShareAPI = UMShareAPI.get(this)
        // With isNeedAuthOnGetUserInfo(true), getPlatformInfo runs the authorization step each
        // time instead of reusing an earlier grant.
        umShareAPI.setShareConfig(UMShareConfig().isNeedAuthOnGetUserInfo(true))
        umShareAPI.getPlatformInfo(this, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                val openid = data["openid"]
                // Without an openid there is no identity to bind, so the flow stops with the same
                // message as an authorization error.
                if (openid == null) {
                    ToastHelper.showToast("授权失败")
                    return
                }
                // Only openid is required; name and gender become empty strings when the platform
                // leaves them out.
                ThirdLogInBindMobileActivity.start(this@LogInActivity, thirdLogInType, openid, data["name"] ?: "", data["gender"] ?: "")
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                ToastHelper.showToast("授权失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                ToastHelper.showToast("已取消授权")
            }
        })
    }
}
