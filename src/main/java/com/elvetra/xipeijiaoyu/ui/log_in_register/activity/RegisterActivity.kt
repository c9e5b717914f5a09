/*
 * Runs the sign-up screen. One button asks the server for a verification code for the entered
 * mobile number, and once the code is sent that button locks behind a 60-second countdown. The
 * register button posts the number, code, both passwords and an optional invitation code. Both
 * requests go through RequestHelper.request with this activity and an HttpCallback, and a loading
 * dialog is shown before each call and dismissed on success, failure or error. A successful
 * registration stores the token and id, opens ImprovementOfPersonalDataActivity and finishes this
 * screen.
 */
package com.elvetra.xipeijiaoyu.ui.log_in_register.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.RegisterBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_register.*
import java.util.concurrent.TimeUnit

/**
 * 注册的界面
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Sets up a transparent status bar with dark icons, sends clicks from the four listed views to
     * onClick, and builds the agreement line whose two highlighted phrases each open
     * WebViewActivity on a separate page.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 沉浸式状态栏设置
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            fitsSystemWindows(false)
        }.init()

        val viewsNeedToBeClicked: Array<View> = arrayOf(
            btnRegister,
            textGetVerificationCode,
            linearBackContainer,
            imageCloseRegister
        )
        setViewsOnClickListener(this, *viewsNeedToBeClicked)

        // 拼接使用协议和隐私条款的文字
        val agreementSpanUtils: SpanUtils = SpanUtils.with(textAgreement)
        // Each setForegroundColor and setClickSpan applies to the segment appended just before it,
        // so the grey joining text and the darker clickable phrases follow the order of the append
        // calls.
        agreementSpanUtils.append("登录即代表同意星辰学苑")
            .setForegroundColor(ColorUtils.string2Int("#999999"))
            .append("使用协议")
            .setForegroundColor(ColorUtils.string2Int("#333333"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { // 使用协议的响应事件
                    WebViewActivity.start(this@RegisterActivity, "https://api.learning-portal.example/index/registration")
                }
            })
            .append("和")
            .setForegroundColor(ColorUtils.string2Int("#999999"))
            .append("隐私条款")
            .setForegroundColor(ColorUtils.string2Int("#333333"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { // 隐私条款的响应事件
                    WebViewActivity.start(this@RegisterActivity, "https://api.learning-portal.example/index/conceal")
                }
            })
        // create() applies the built spans to textAgreement; without it the TextView keeps the
        // text its layout gave it.
        agreementSpanUtils.create()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored; the back
        // container and the close icon both just finish this activity.
        when (view?.id) {
            R.id.btnRegister -> { // 注册
                register()
            }
            R.id.textGetVerificationCode -> {  // 获取验证码
                getVerificationCode()
            }
            R.id.linearBackContainer, R.id.imageCloseRegister -> { // 返回上页
                ActivityUtils.finishActivity(this)
            }
        }
    }

    /**
     * 开始倒计时
     */
    @SuppressLint("CheckResult")
    private fun startCountdown() {
        // interval emits 0, 1, 2, … one per second, and take(61) stops after 61 values, so t runs
        // from 0 to 60: t = 0 shows 60 seconds left, t = 59 shows 1, and t = 60 restores the
        // button.
        Observable.interval(1, TimeUnit.SECONDS) // 这里是开启一个计时器，每隔1秒发送一次消息，0 1 2 3
            .take(61) // 这里设置运行多少次 每次间隔1秒
            .compose(bindUntilEvent(ActivityEvent.DESTROY)) // 结合生命周期
            .subscribeOn(Schedulers.io()) // 子线程中执行
            .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程
            .subscribe(object : Consumer<Long> { // 每秒更新按钮状态
                override fun accept(t: Long) {
                    // Only the final value 60 re-enables the button; every earlier tick keeps it
                    // disabled, which blocks another code request while the countdown runs.
                    if (60L - t == 0L) { // 显示倒计时 读秒结束
                        textGetVerificationCode.text = "获取验证码" // 把读秒的状态复原
                        textGetVerificationCode.setTextColor(ColorUtils.string2Int("#333333"))
                        textGetVerificationCode.isEnabled = true
                    } else {
                        textGetVerificationCode.isEnabled = false
                        textGetVerificationCode.setTextColor(ColorUtils.string2Int("#666666"))
                        textGetVerificationCode.text = "${60L - t}秒后重新发送"
                    }
                }
            })

    }

    /**
     * 获取手机验证码
     */
    private fun getVerificationCode() {
        // The blank check comes first so an empty field gets its own message rather than the
        // invalid-number one.
        if (editMobileNumber.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入手机号")
            return
        }
        val mobilePhone = editMobileNumber.text.toString().trim()
        if (!RegexUtils.isMobileExact(mobilePhone)) {
            ToastHelper.showToast("请输入合法手机号")
            return
        }
        showLoadingDialog("正在获取手机验证码...")
        RequestHelper.request(
            ApiClient.getApiService().sendVerificationCode(
                mobile = editMobileNumber.text.toString().trim(),
                type = 1
            ),
            this,
            object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    // The countdown starts only on a non-null success body; on failure or error
                    // the button stays enabled for a retry, and every path closes the loading
                    // dialog.
                    if (bean != null) {
                        ToastHelper.showToast("验证码发送成功")
                        startCountdown()
                    }
                }

                override fun onFailure(bean: ErrorBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * 注册
     */
    private fun register() {
        // Fields are checked for blank input in screen order, and the first empty one stops with
        // its own toast; the invitation code is not checked and is sent even when empty.
        if (editMobileNumber.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入手机号")
            return
        }
        if (editVerificationCode.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入手机验证码")
            return
        }
        if (editPassword.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入密码")
            return
        }
        if (editPasswordAgain.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请确认密码")
            return
        }
        showLoadingDialog("正在注册...")
        RequestHelper.request(
            ApiClient.getApiService().register(
                mobilePhone = editMobileNumber.text.toString().trim(),
                verifyCode = editVerificationCode.text.toString().trim(),
                password = editPassword.text.toString().trim(),
                passwordConfirm = editPasswordAgain.text.toString().trim(),
                invitationCode = editInviteCode.text.toString().trim()
            ),
            this,
            object : HttpCallback<RegisterBean>() {
                override fun onSuccess(bean: RegisterBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        // The third argument true makes SPStaticUtils commit synchronously, so the
                        // token and id are written before the next screen starts.
                        SPStaticUtils.put("TOKEN", bean.result.token, true)
                        SPStaticUtils.put("ID", bean.result.id, true)
                        val intent: Intent = Intent(
                            this@RegisterActivity,
                            ImprovementOfPersonalDataActivity::class.java
                        )
                        // bean.result is turned into JSON by GsonUtils.toJson and handed to
                        // ImprovementOfPersonalDataActivity under the REGISTER_USER_INFO key.
                        intent.putExtra("REGISTER_USER_INFO", GsonUtils.toJson(bean.result))
                        ActivityUtils.startActivity(intent)
                        // Finishing after starting the next activity removes the registration
                        // screen from the back stack.
                        ActivityUtils.finishActivity(this@RegisterActivity)
                    }
                }

                override fun onFailure(bean: RegisterBean?) {
                    super.onFailure(bean)
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }
}
