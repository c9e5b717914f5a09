package com.elvetra.xipeijiaoyu

import android.annotation.SuppressLint
import android.os.Bundle
import com.blankj.utilcode.util.a1
import com.blankj.utilcode.util.a_2
import com.blankj.utilcode.util.q0
import com.bumptech.glide.c_2
import com.gyf.immersionbar.i_2
import com.trello.rxlifecycle3.android.ActivityEvent
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.SplashBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MainActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import e.a.b0
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView(savedInstanceState: Bundle?) {
        with(i_2.j(this)) {
            w()
            h(false)
            p(false)
            l()
        }
        a1.d(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getSplashImageUrl()
    }

    private fun getSplashImageUrl() {
        // A failed request still goes on to the permission step, so the splash does not stall
        // without a network.
        RequestHelper.request(ApiClient.getInstance().getSplashImage(), this, object : HttpCallback<SplashBean>() {

            override fun onFail(bean: SplashBean?) {
                requestRelativePermission()
            }

            override fun onSuccess(bean: SplashBean?) {
                bean?.run {
                    c_2.a(splashImage)
                            .a(result)
                            .b()
                            .a(splashImage)
                    requestRelativePermission()
                }
            }

            // super.onError runs first, then the same permission step as a failed request.
            override fun onError(e: Throwable?) {
                super.onError(e)
                requestRelativePermission()
            }

        })
    }

    private fun requestRelativePermission() {

        q0.b("STORAGE", "MICROPHONE")
                .a(object : q0.e_2 {
                    // Both outcomes call timingJump, so refusing a permission still leads on to
                    // MainActivity.
                    override fun a() {
                        timingJump()
                    }

                    override fun b() {
                        timingJump()
                    }
                }).a()
    }

    @SuppressLint("CheckResult")
    private fun timingJump() {
        // Waits 2 seconds before opening MainActivity; bindUntilEvent(DESTROY) ends the timer if
        // this screen is destroyed first, so no jump fires after it is gone.
        b0.r(2, TimeUnit.SECONDS)
                .a(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .c(e.a.e1.b_2.b())
                .a(e.a.s0.d.a_2.a())
                .i {
                    a_2.f(MainActivity::class.java)
                    a_2.a(this@SplashActivity, true)
                }
    }

}
