/*
 * Shows a splash image fetched from the server, asks for storage and microphone permissions, then
 * opens the main screen after two seconds and closes itself. Control runs from initData to
 * getSplashImageUrl, then requestRelativePermission, then timingJump. The network callbacks and
 * both permission outcomes all move on to the next step, so the user's answer to the prompt does
 * not change where the app goes.
 */
package com.elvetra.xipeijiaoyu

import android.annotation.SuppressLint
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MainActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    /**
     * This runs after BaseActivity's own status bar setup in onCreate, so these settings replace
     * it. A transparent bar without window padding lets the image draw beneath it, and full-screen
     * then hides the bar.
     */
    override fun initView(savedInstanceState: Bundle?) {
        with(ImmersionBar.with(this)) {
            transparentStatusBar()
            fitsSystemWindows(false)
            statusBarDarkFont(false)
            init()
        }
        ScreenUtils.setFullScreen(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getSplashImageUrl()
    }

    private fun getSplashImageUrl() {
        // On failure or error the image is skipped and the permission step follows. On success
        // with a result, the returned address is loaded into splashImage first.
        RequestHelper.request(ApiClient.getApiService().getSplashImage(), this, object : HttpCallback<SplashBean>() {

            override fun onFailure(bean: SplashBean?) {
                requestRelativePermission()
            }

            override fun onSuccess(bean: SplashBean?) {
                bean?.run {
                    // Glide loads asynchronously, so the permission prompt and the timer start
                    // without waiting for the image to appear.
                    Glide.with(splashImage)
                            .load(result)
                            .centerCrop()
                            .into(splashImage)
                    requestRelativePermission()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                requestRelativePermission()
            }

        })
    }

    private fun requestRelativePermission() {

        PermissionUtils.permission("STORAGE", "MICROPHONE")
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        timingJump()
                    }

                    override fun onDenied() {
                        timingJump()
                    }
                }).request()
    }

    /**
     * The returned Disposable is not kept because the lifecycle binding below disposes the stream.
     */
    @SuppressLint("CheckResult")
    private fun timingJump() {
        // Binding to DESTROY disposes the timer if the activity is destroyed within the two
        // seconds, so MainActivity is not started from a closed splash screen. observeOn moves the
        // start and finish calls onto the main thread.
        Observable.timer(2, TimeUnit.SECONDS)
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ActivityUtils.startActivity(MainActivity::class.java)
                    ActivityUtils.finishActivity(this@SplashActivity, true)
                }
    }

}
