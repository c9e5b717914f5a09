/*
 * Requests a verification code for the phone number passed in the launching intent as soon as the
 * screen's data is initialised, and signs in once the user has entered the full code. Tapping the
 * resend button repeats the send request, and each successful send starts a countdown that keeps
 * the button disabled until it finishes. Both requests go through RequestHelper with this activity
 * and an HttpCallback, and each callback path closes the loading dialog the request opened.
 * phoneNumber is the only shared state; while it is null, neither request is made.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.dalimao.corelibrary.VerificationCodeInput
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.LogInBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.ToastHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_input_verification_code.*

class InputVerificationCodeActivity : BaseActivity(), View.OnClickListener {

    // Assigned from the intent in initData; both request methods read it inside a let block, so
    // nothing is sent while it is null.
    private var phoneNumber: String? = ""

    // One listener serves the three views registered in initView; the close icon and the back
    // container both just finish this activity.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnGetVerificationCode -> {
                getQuickLogInVerificationCode()
            }
            R.id.imageCloseInputVerificationCode,R.id.linearBackContainer -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // getStringExtra yields null when the extra is absent, which turns both requests into
        // no-ops.
        phoneNumber = intent.getStringExtra("QUICK_LOGIN_PHONE")
        // The first code is requested right away, without waiting for a tap.
        getQuickLogInVerificationCode()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            fitsSystemWindows(false)
            init()
        }

        KeyboardUtils.showSoftInput(this)
        val buttons = arrayOf(btnGetVerificationCode,imageCloseInputVerificationCode,linearBackContainer)
        setViewsOnClickListener(this,*buttons)
        // Completion of the code input hands the entered string straight to quickLogIn, so no
        // separate submit button is needed.
        verificationCodeInput.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String) {
                quickLogIn(content)
            }
        })
    }

    // Counts down 60 seconds, disabling the button until it reaches zero
    @SuppressLint("CheckResult")
    private fun countdown() {
        // interval emits 0, 1, 2 … one second apart and take(61) keeps 0 through 60, so the first
        // label shows 60 one second after the call, then 59 down to 1, and the 61st tick (time 60)
        // re-enables the button. Binding to DESTROY disposes the stream when the activity is
        // destroyed, so later ticks do not reach the views.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(1 + 60)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time ->
                if (60 - time == 0L) {
                    btnGetVerificationCode.setButtonClickable(true)
                    btnGetVerificationCode.setColorNormal(ColorUtils.string2Int("#EE3B45"))
                    btnGetVerificationCode.setTextColor(ColorUtils.string2Int("#FFFFFF"))
                    btnGetVerificationCode.setText("获取验证码")
                } else {
                    // Every tick before the last reapplies the disabled style; for example, time
                    // 15 shows 45 seconds remaining.
                    btnGetVerificationCode.setButtonClickable(false)
                    btnGetVerificationCode.setColorNormal(ColorUtils.string2Int("#EEEEEE"))
                    btnGetVerificationCode.setTextColor(ColorUtils.string2Int("#666666"))
                    btnGetVerificationCode.setText("重新获取（${60 - time}）")
                }
            }
    }

    private fun getQuickLogInVerificationCode() {
        phoneNumber?.let {
            // The dialog opened here is closed in onSuccess, onError and onComplete, so it does
            // not stay up after any outcome.
            showLoadingDialog("正在获取手机验证码...")
            RequestHelper.request(
                ApiClient.getApiService().sendVerificationCode(
                    it,
                    4
                ), this, object : HttpCallback<ErrorBean>() {
                    override fun onSuccess(response: ErrorBean?) {
                        dismissLoadingDialog()
                        // The countdown starts only for a non-null response; a null body leaves
                        // the button clickable.
                        response?.let {
                            ToastHelper.showToast("手机验证码发送成功")
                            //开启倒计时
                            countdown()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // The base callback's error handling runs first, then the dialog is
                        // closed.
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onComplete(response: ErrorBean?) {
                        dismissLoadingDialog()
                    }
                })
        }
    }

    private fun quickLogIn(code: String){
        phoneNumber?.let {
            showLoadingDialog("正在进行快捷登录...")
            RequestHelper.request(
                ApiClient.getApiService().quickLogIn(
                    it,code
                ), this, object : HttpCallback<LogInBean>() {
                    override fun onSuccess(response: LogInBean?) {
                        dismissLoadingDialog()
                        // For a non-null response the server message is shown and the result's id
                        // and token are stored through AppUtils; the method does nothing further
                        // after signing in.
                        response?.let {
                            ToastHelper.showToast(it.msg)
                            AppUtils.saveLoginInfo(
                                response.result.id,
                                response.result.token
                            )
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onComplete(response: LogInBean?) {
                        dismissLoadingDialog()
                    }
                })
        }
    }

    // Supplies the layout whose views this class reaches through synthetic properties such as
    // btnGetVerificationCode.
    override fun getLayoutId(): Int {
        return R.layout.activity_input_verification_code
    }

}
