package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.t
import com.dalimao.corelibrary.VerificationCodeInput
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.LogInBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.utils.ApiClient
import com.elvetra.xipeijiaoyu.utils.RequestHelper
import com.elvetra.xipeijiaoyu.utils.AppUtils
import com.elvetra.xipeijiaoyu.utils.ToastHelper

import e.a.b0
import e.a.e1.b_2

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_input_verification_code.*

class InputVerificationCodeActivity : BaseActivity(), View.OnClickListener {

    private var phoneNumber: String? = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnGetVerificationCode -> {
                getQuickLogInVerificationCode()
            }
            R.id.imageCloseInputVerificationCode,R.id.linearBackContainer -> {
                com.blankj.utilcode.util.a_2.a(this)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The extra may be absent, leaving this null; both requests then do nothing because they
        // run only inside phoneNumber?.let.
        phoneNumber = intent.getStringExtra("QUICK_LOGIN_PHONE")
        // Requests a code as soon as the screen opens, so the first send needs no tap.
        getQuickLogInVerificationCode()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            w()
            p(true)
            h(false)
            l()
        }

        KeyboardUtils.f(this)
        val buttons = arrayOf(btnGetVerificationCode,imageCloseInputVerificationCode,linearBackContainer)
        setViewsOnClickListener(this,*buttons)
        // Fires with the entered code once the input reports completion, and starts the quick
        // login right away.
        verificationCodeInput.setOnCompleteListener(object : VerificationCodeInput.c_2 {
            override fun a(content: String) {
                quickLogIn(content)
            }
        })
    }

    // Counts down 60 seconds, disabling the button until it reaches zero
    @SuppressLint("CheckResult")
    private fun countdown() {
        b0.q(1, TimeUnit.SECONDS)
            .f(1 + 60)
            .a(bindUntilEvent(ActivityEvent.DESTROY))
            .c(b_2.b())
            .a(e.a.s0.d.a_2.a())
            .i { time ->
                if (60 - time == 0L) {
                    // Runs only when time reaches 60. It restores the clickable red button so the
                    // user can request another code.
                    btnGetVerificationCode.setButtonClickable(true)
                    btnGetVerificationCode.setColorNormal(t.a("#EE3B45"))
                    btnGetVerificationCode.setTextColor(t.a("#FFFFFF"))
                    btnGetVerificationCode.setText("获取验证码")
                } else {
                    // The label shows the seconds left. For example, time 1 shows 59 and time 59
                    // shows 1, with the button unclickable throughout.
                    btnGetVerificationCode.setButtonClickable(false)
                    btnGetVerificationCode.setColorNormal(t.a("#EEEEEE"))
                    btnGetVerificationCode.setTextColor(t.a("#666666"))
                    btnGetVerificationCode.setText("重新获取（${60 - time}）")
                }
            }
    }

    private fun getQuickLogInVerificationCode() {
        phoneNumber?.let {
            showLoadingDialog("正在获取手机验证码...")
            RequestHelper.request(
                ApiClient.service.sendVerificationCode(
                    it,
                    4
                ), this, object : HttpCallback<ErrorBean>() {
                    override fun onNext(response: ErrorBean?) {
                        // Every callback dismisses the dialog, so it closes whichever one ends the
                        // request.
                        dismissLoadingDialog()
                        // The countdown starts only for a non-null response, so a null body leaves
                        // the button clickable.
                        response?.let {
                            ToastHelper.showMessage("手机验证码发送成功")
                            //开启倒计时
                            countdown()
                        }
                    }

                    // super.onError runs first so the base error handling still applies before the
                    // dialog closes.
                    override fun onError(e: Throwable?) {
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
                ApiClient.service.quickLogIn(
                    it,code
                ), this, object : HttpCallback<LogInBean>() {
                    override fun onNext(response: LogInBean?) {
                        dismissLoadingDialog()
                        // A null response stores no login info and shows no message.
                        response?.let {
                            ToastHelper.showMessage(it.msg)
                            AppUtils.saveLogInInfo(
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

    override fun getLayoutId(): Int {
        return R.layout.activity_input_verification_code
    }

}
