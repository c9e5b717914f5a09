/*
 * Password recovery screen: the user requests an SMS code for a mobile number, then submits the
 * number, the code and the new password twice. onClick sends taps from the send-code text, the
 * close and back views and the submit button to the matching action. Both request paths check
 * their fields in order and show a loading dialog. Every RequestHelper callback dismisses that
 * dialog. A successful code request starts a lifecycle-bound countdown that locks the send-code
 * text, and a successful reset toasts the server message and finishes the activity.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_find_password.*

/**
 * 找回密码
 */
class FindPasswordActivity : BaseActivity(), View.OnClickListener {

    /**
     * 提交修改
     */
    private fun findPassword() {
        // Branches are checked top to bottom, so only the first blank field gets a toast and no
        // request is sent. Values are trimmed, so whitespace-only input counts as empty. The two
        // passwords are not compared here; both are passed on as entered.
        when {
            editMobileNumber.text.toString().trim().isEmpty() -> {
                //手机号为空
                ToastHelper.showToast("请输入手机号")
            }
            editVerificationCode.text.toString().trim().isEmpty() -> {
                //手机验证码为空
                ToastHelper.showToast("请输入手机验证码")
            }
            editPassword.text.toString().trim().isEmpty() -> {
                //密码为空
                ToastHelper.showToast("请输入密码")
            }
            editPasswordAgain.text.toString().trim().isEmpty() -> {
                //再次密码为空
                ToastHelper.showToast("请确认密码")
            }
            else -> {
                // Shown before the call is built; onError, onSuccess and onFailure below each
                // dismiss it, so every outcome closes the dialog.
                showLoadingDialog("正在修改密码...")
                //开始找回密码
                val apiService = ApiClient.getApiService()
                val call = apiService.findPassword(
                        editMobileNumber.text.toString().trim(),
                        editVerificationCode.text.toString().trim(),
                        editPassword.text.toString().trim(),
                        editPasswordAgain.text.toString().trim()
                )

                RequestHelper.request(call, this, object : HttpCallback<ErrorBean>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: ErrorBean?) {
                        dismissLoadingDialog()
                        // A null bean still dismisses the dialog but leaves the screen open with
                        // no toast.
                        if (bean != null) {
                            //成功
                            ToastHelper.showToast(bean.msg)
                            // Closing the activity only on a non-null success keeps the form
                            // available for another try otherwise.
                            ActivityUtils.finishActivity(this@FindPasswordActivity)
                        }
                    }

                    override fun onFailure(bean: ErrorBean?) {
                        // The base handling runs first, then the dialog is dismissed; the screen
                        // stays open so the user can correct input and resubmit.
                        super.onFailure(bean)
                        dismissLoadingDialog()
                        //错误
                    }
                })
            }
        }
    }

    // Layout whose views the synthetic imports (editMobileNumber, textGetVerificationCode, and so
    // on) refer to.
    override fun getLayoutId(): Int = R.layout.activity_find_password

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        val immersionBar = ImmersionBar.with(this)
        // Transparent status bar with dark icons; fitsSystemWindows(false) lets content draw under
        // it, and init() comes last so these settings take effect.
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(false)
        immersionBar.init()

        //手机验证码 || 关闭忘记密码 || 返回容器 || 提交修改
        setViewsOnClickListener(this, textGetVerificationCode, imageCloseFindPassword, linearBackContainer, btnSubmitNewPassword)

        //登录协议
        SpanUtils.with(textAgreement)
                .append("登录即代表同意示例学堂") //灰色
                .setForegroundColor(ColorUtils.string2Int("#999999"))
                .append("使用协议") //黑色
                .setForegroundColor(ColorUtils.string2Int("#333333"))
                .setClickSpan(object : ClickableSpan() {
                    // Opens the usage agreement page in WebViewActivity when that span is tapped.
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@FindPasswordActivity, "https://api.app.example/index/registration")
                    }
                })
                .append("和") //灰色
                .setForegroundColor(ColorUtils.string2Int("#999999"))
                .append("隐私条款") //黑色
                .setForegroundColor(ColorUtils.string2Int("#333333"))
                .setClickSpan(object : ClickableSpan() {
                    // Opens the privacy terms page the same way.
                    override fun onClick(widget: View) {
                        WebViewActivity.start(this@FindPasswordActivity, "https://api.app.example/index/conceal")
                    }
                })
                .create()
    }

    // Nothing to load; all setup happens in initView.
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.textGetVerificationCode -> {
                //点击了手机验证码
                getVerificationCode()
            }
            // Both the close image and the back container simply finish the screen.
            R.id.imageCloseFindPassword, R.id.linearBackContainer -> {
                //点击了关闭 || 点击了返回容器，关闭当前Activity
                ActivityUtils.finishActivity(this)
            }
            R.id.btnSubmitNewPassword -> {
                //提交新密码
                findPassword()
            }
        }
    }

    /**
     * 获取手机验证码
     */
    private fun getVerificationCode() {
        when {
            editMobileNumber.text.toString().trim().isEmpty() -> {
                //手机号为空
                ToastHelper.showToast("请输入手机号")
            }
            // Unlike findPassword, requesting a code also checks the number's format, not just
            // that it is non-empty.
            !RegexUtils.isMobileExact(editMobileNumber.text.toString().trim()) -> {
                //手机号不合法
                ToastHelper.showToast("请输入合法手机号")
            }
            else -> {
                //获取手机验证码
                showLoadingDialog("正在获取手机验证码...")
                val apiService = ApiClient.getApiService()
                val call = apiService.sendVerificationCode(editMobileNumber.text.toString().trim(), 2)

                RequestHelper.request(call, this, object : HttpCallback<ErrorBean>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: ErrorBean?) {
                        dismissLoadingDialog()
                        if (bean != null) {
                            //成功
                            ToastHelper.showToast("验证码发送成功")
                            // The countdown starts only after a non-null success, so failures
                            // leave the send-code text usable.
                            getVerificationCodeSuccess()
                        }
                    }

                    override fun onFailure(bean: ErrorBean?) {
                        super.onFailure(bean)
                        dismissLoadingDialog()
                        //错误
                    }
                })
            }
        }
    }

    /**
     * 开始倒计时
     */
    @SuppressLint("CheckResult")
    private fun getVerificationCodeSuccess() {
        // interval emits 0, 1, 2… starting one second after subscription; take(61) keeps ticks 0
        // to 60. bindUntilEvent ends the stream on DESTROY, so no tick touches views of a
        // destroyed activity.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(61)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)) //当Activity销毁的时候移除监听
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Tick 60 is the last value, reached about 61 seconds after subscribing, and
                    // it restores the original text, colour and clickability.
                    if (60 - it == 0L) {
                        //到时候了
                        textGetVerificationCode.text = "获取验证码"
                        textGetVerificationCode.setTextColor(ColorUtils.string2Int("#333333"))
                        textGetVerificationCode.isEnabled = true
                    } else {
                        //没有到时候
                        textGetVerificationCode.isEnabled = false
                        textGetVerificationCode.setTextColor(ColorUtils.string2Int("#666666"))
                        // Example: at tick 15 the text reads "45秒后重新发送"; tick 0 shows 60 and tick
                        // 59 shows 1.
                        textGetVerificationCode.text = (60 - it).toString() + "秒后重新发送"
                    }
                })
    }
}
