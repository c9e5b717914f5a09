/*
 * Runs a password-change screen: the user enters a mobile number, requests an SMS code, then
 * submits the code with a new password twice. Clicks on three views route through onClick to
 * either closing the screen, requestVerificationCode or submitPasswordUpdate. Both network calls
 * go through RequestHelper with this activity and show a loading dialog first; each HttpCallback
 * override dismisses it. A successful code request starts a 60-second countdown on the code label,
 * and a successful update wipes stored preferences and restarts at MainActivity.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MainActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_update_password.*

class UpdatePasswordActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_password
    }

    // Sets up a transparent status bar with dark icons that does not pad for system windows, then
    // registers this activity as the click listener for the back container, the code label and the
    // submit button.
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            statusBarDarkFont(true)
            fitsSystemWindows(false)
            init()
        }
        setViewsOnClickListener(this,linearBackContainer,textGetVerificationCode,btnMakeSureUpdate)
    }

    // A null view gives a null id, which matches no branch, so the click is ignored.
    override fun onClick(v:View?){
        when(v?.id){
            R.id.linearBackContainer ->{
                ActivityUtils.finishActivity(this)
            }
            R.id.textGetVerificationCode ->{
                requestVerificationCode()
            }
            R.id.btnMakeSureUpdate ->{
                submitPasswordUpdate()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    // Checks run in order and the first failure shows a toast and returns, so the request is sent
    // only when the mobile number is non-empty and matches RegexUtils.isMobileExact and the code
    // and both password fields are non-empty after trimming.
    private fun submitPasswordUpdate(){
        //获取手机号
        val mobile = editMobileNumber.text.toString().trim()
        if (mobile.isEmpty()){
            ToastHelper.showToast("请输入手机号")
            return
        }
        if (!RegexUtils.isMobileExact(mobile)){
            ToastHelper.showToast("请输入合法手机号")
            return
        }
        val verificationCode = editVerificationCode.text.toString().trim()
        if (verificationCode.isEmpty()){
            ToastHelper.showToast("请输入手机验证码")
            return
        }
        val password = editPassword.text.toString().trim()
        if (password.isEmpty()){
            ToastHelper.showToast("请输入密码")
            return
        }
        val passAgain = editPasswordAgain.text.toString().trim()
        if (passAgain.isEmpty()){
            ToastHelper.showToast("请确认密码")
            return
        }
        // The dialog is shown before the request, and onError, onComplete and onSuccess each
        // dismiss it, so it closes on any of those paths.
        showLoadingDialog("正在修改密码...")
        RequestHelper.request(ApiClient.getApiService().updatePassword(mobile,verificationCode,password,passAgain),this,object: HttpCallback<ErrorBean>(){

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }

            override fun onComplete(bean: ErrorBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: ErrorBean?) {
                dismissLoadingDialog()
                // A null body only dismisses the dialog: no toast, no preference clearing and no
                // navigation.
                if (bean==null){
                    return
                }
                ToastHelper.showToast(bean.msg)
                // Clears the default SharedPreferences with a synchronous commit, so stored values
                // are gone before MainActivity starts and the open activities are finished.
                SPStaticUtils.clear(true)
                ActivityUtils.startActivity(MainActivity::class.java)
                ActivityUtils.finishAllActivities()
            }

        })
    }

    // Applies the same two mobile-number checks as submitPasswordUpdate before asking the server
    // to send a code.
    private fun requestVerificationCode() {
        //获取手机号
        val mobile = editMobileNumber.text.toString().trim()
        if (mobile.isEmpty()){
            ToastHelper.showToast("请输入手机号")
            return
        }
        if (!RegexUtils.isMobileExact(mobile)){
            ToastHelper.showToast("请输入合法手机号")
            return
        }
        showLoadingDialog("正在获取手机验证码...")
        RequestHelper.request(ApiClient.getApiService().sendVerificationCode(mobile,2),this,object: HttpCallback<ErrorBean>(){

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }

            override fun onComplete(bean: ErrorBean?) {
                dismissLoadingDialog()
            }

            // The countdown starts only when the success body is non-null, so the label stays
            // clickable after an empty response.
            override fun onSuccess(bean: ErrorBean?) {
                dismissLoadingDialog()
                if (bean==null){
                    return
                }
                ToastHelper.showToast("验证码发送成功")
                startCountdown()
            }

        })
    }

    // Interval ticks 0 to 60 arrive one second apart, starting one second after subscribing. The
    // chain is bound to ActivityEvent.DESTROY, so it stops when the activity is destroyed. It
    // observes on the main thread because each tick changes the label's views.
    @SuppressLint("CheckResult")
    private fun startCountdown() {
        // With tick = 0 the label reads "60秒后重新发送"; at tick = 60 the expression 61 - 1 - tick
        // is 0, so the text, colour and clickability are restored.
        Observable.interval(1, TimeUnit.SECONDS)
             .take(61)
             .compose(this.bindUntilEvent<Long>(ActivityEvent.DESTROY))
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(Consumer<Long> { tick ->
                 if (61 - 1 - tick!!.toInt() == 0) {
                     textGetVerificationCode.text = "获取验证码"
                     textGetVerificationCode.setTextColor(ColorUtils.string2Int("#333333"))
                     textGetVerificationCode.isEnabled = true
                 } else {
                     //禁用按钮
                     textGetVerificationCode.isEnabled = false
                     //设置禁用后的文字颜色，并且设置已经发送的文本
                     textGetVerificationCode.setTextColor(ColorUtils.string2Int("#666666"))
                     // Shows the seconds left as 61 - 1 - tick; for example, tick 15 gives 45.
                     textGetVerificationCode.text = (61 - 1 - tick!!.toInt()).toString() + "秒后重新发送"
                 }

             })
    }

}
