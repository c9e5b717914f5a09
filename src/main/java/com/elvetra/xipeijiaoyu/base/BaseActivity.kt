/*
 * Gives activities a shared creation sequence: onCreate runs fixed hooks and library setup, and
 * subclasses supply only the layout, view setup and data loading. It also holds prebuilt
 * empty-state views, loading dialog helpers and window dimming. Event bus registration happens in
 * onCreate and is undone in onDestroy. Extending RxAppCompatActivity lets subclasses bind Rx
 * streams to lifecycle events.
 */
package com.elvetra.xipeijiaoyu.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.kongzue.dialog.v3.TipDialog
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.event.DefaultEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : RxAppCompatActivity() {

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * Set to this activity in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var context: Context

    lateinit var emptyDataView: View
    lateinit var emptyCourseView: View

    fun dismissLoadingDialog() {
        TipDialog.dismiss()
    }

    /**
     * 开始变暗
     */
    fun windowStartDark() {
        // Changing the attributes object alone has no effect; assigning it back to
        // window.attributes applies the new alpha.
        val lp = window.attributes
        lp.alpha = 0.6f //0.0-1.0
        window.attributes = lp
    }

    /**
     * 开始变亮
     */
    fun windowStartLight() {
        val lp = window.attributes
        lp.alpha = 1.0f //0.0-1.0
        window.attributes = lp
    }

    /**
     * 在调用setContentView()之前添加注意事项
     */
    open fun settingBeforeSetContentView(savedInstanceState: Bundle?) {
    }

    /**
     * Order matters here. settingBeforeSetContentView runs before the layout is set, and initView
     * runs after the status bar setup so subclasses can override it. initData runs last, after
     * event bus registration, so loading can rely on views and subscriptions being in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingBeforeSetContentView(savedInstanceState)
        // A layout id of 0 skips setContentView and leaves the content for the subclass to set.
        getLayoutId().takeUnless { it == 0 }?.run { setContentView(this) }
        context = this
        supportActionBar?.hide()

        // 沉浸式状态栏
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            fitsSystemWindows(
                true,
                android.R.color.white
            )
            statusBarDarkFont(true)
            init()
        }
        //加载空布局
        emptyDataView = View.inflate(this, R.layout.empty_data_layout, null)
        emptyCourseView = View.inflate(context, R.layout.mine_empty_course_layout, null)

        //强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initLoadingDialog()
        initView(savedInstanceState)

        ScreenUtils.setPortrait(this)
        EventBusHelper.register(this)

        initData(savedInstanceState)
    }

    /**
     * Gives every activity at least one event bus subscriber method; events arrive on the main
     * thread and are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun defaultEvent(event: DefaultEvent) {}

    private fun initLoadingDialog() {}

    fun showLoadingDialog(message: String) {
        TipDialog.build(this)
            .setCancelable(true)
            .setMessage(message)
            .show()
    }

    fun setViewsOnClickListener(listener: View.OnClickListener, vararg view: View) {
        for (item in view) {
            item.setOnClickListener(listener)
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // torn down.
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

}
