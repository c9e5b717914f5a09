/*
 * Hosts the app's four main tabs as pages of a pager that a bottom navigation view drives, and
 * checks once for a newer app version when data is initialised. Choosing a navigation item sets
 * the pager's current item. A page-change listener then checks the matching menu item, which keeps
 * the two in step even when EventBus events switch pages directly. The fragment list order, the
 * pager indices and the menu item order must all stay aligned (0 home, 1 question bank, 2
 * learning, 3 mine). The activity also takes over the back key to require a second press before
 * the process exits.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.king.app.dialog.AppDialog
import com.king.app.dialog.AppDialogConfig
import com.king.app.updater.AppUpdater
import com.king.app.updater.http.OkHttpManager
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.AppVersionBean
import com.elvetra.xipeijiaoyu.callback.SimplePageChangeListener
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.HomeTabEvent
import com.elvetra.xipeijiaoyu.event.SwitchSubjectEvent
import com.elvetra.xipeijiaoyu.event.TestCaseEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.ui.home_page.fragment.HomePageFragment
import com.elvetra.xipeijiaoyu.ui.learning.fragment.LearningFragment
import com.elvetra.xipeijiaoyu.ui.mine.fragment.MineFragment
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.QuestionBankFragment

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.system.exitProcess

@Suppress("DEPRECATION")
class MainActivity : BaseActivity() {

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always falls outside the 2000 ms window.
     */
    private var exitTime: Long = 0
    /**
     * The server's `banben` is parsed as an integer version code and compared with the installed
     * one. For example, a server value of 12 against an installed 11 opens the update dialog,
     * while 11 against 11 does nothing.
     */
    private fun checkAppVersion() {

        RequestHelper.request(ApiClient.getApiService().getAppVersion(), this, object : HttpCallback<AppVersionBean>() {

            override fun onSuccess(bean: AppVersionBean?) {
                if (bean != null) {
                    val banben: String = bean.result.banben
                    if (banben.toInt() > com.blankj.utilcode.util.AppUtils.getAppVersionCode(com.blankj.utilcode.util.AppUtils.getAppPackageName())) {
                        initAppUpdateDialog(bean.result.apkurl, bean.result.gxdesc)
                    }

                }


            }

            override fun onComplete(bean: AppVersionBean?) {

            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {

        // With four pages, a limit of 4 keeps every page within range of the current one, so no
        // page falls outside the retained window.
        mainViewPager.offscreenPageLimit = 4

        mainViewPager.setNoScroll(true)

        // The fragment properties are declared below this method but are initialised during
        // construction, so the list is already filled when `initView` runs.
        mainViewPager.adapter = MainViewPagerAdapter(supportFragmentManager, baseFragmentList)

        // Returning true marks the tapped item as selected. Returning false leaves the previous
        // item checked and the page unchanged.
        mainNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.homePage -> {
                    EventBusHelper.post(HomeTabEvent())
                    mainViewPager.currentItem = 0
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.questionBank -> {
                    mainViewPager.currentItem = 1
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.learning -> {
                    mainViewPager.currentItem = 2
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.mine -> {
                    // The mine tab opens only for a logged-in user. Otherwise the selection is
                    // refused and the current page stays.
                    if (!AppUtils.checkLogin()) {
                        return@setOnNavigationItemSelectedListener false
                    } else {
                        mainViewPager.setCurrentItem(3)
                    }
                    return@setOnNavigationItemSelectedListener true
                }
                else -> {
                }

            }
            // Item ids not matched above are still accepted as selected without changing the page.
            return@setOnNavigationItemSelectedListener true
        }

        mainViewPager.addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * Each tab fragment is created once with the activity, and the pager always serves these same
     * instances.
     */
    private val homePageFragment = HomePageFragment()
    private val questionBankFragment = QuestionBankFragment()
    private val learningFragment = LearningFragment()
    private val mineFragment = MineFragment()
    private val baseFragmentList: List<BaseFragment> = listOf(homePageFragment, questionBankFragment, learningFragment, mineFragment)

    private val onPageChangeListener = object : SimplePageChangeListener() {
        override fun onPageSelected(position: Int) {
            // This relies on menu item `position` matching pager page `position`, so reordering
            // one side without the other checks the wrong tab.
            mainNavigationView.menu.getItem(position).isChecked = true
        }

    }

    /**
     * Back presses more than 2000 ms apart only show a toast and restart the window. For example,
     * presses at 10000 and 11500 exit, while presses at 10000 and 12500 show the toast twice.
     * Returning true consumes the key, so the default back handling never finishes the activity on
     * the first press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastHelper.showToast("再次点击退出APP")
                exitTime = System.currentTimeMillis()
            } else {
                ActivityUtils.finishActivity(this)
                exitProcess(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData(savedInstanceState: Bundle?) {
        checkAppVersion()
        LogUtils.d("MainActivity", com.blankj.utilcode.util.AppUtils.getAppVersionName(com.blankj.utilcode.util.AppUtils.getAppPackageName()))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Clicking OK starts downloading the APK from `downloadUrl` through the OkHttp-based manager,
     * saves it under the app name plus ".apk", then dismisses the dialog.
     */
    private fun initAppUpdateDialog(downloadUrl: String, updateContent: String) {
        val dialogConfig = AppDialogConfig(context)
        dialogConfig.setTitle("版本更新").setOk("更新").setContent(updateContent)

        dialogConfig.setOnClickOk(View.OnClickListener {
            AppUpdater.Builder()
                    .setUrl(downloadUrl)
                    .setFilename(com.blankj.utilcode.util.AppUtils.getAppName() + ".apk")
                    .build(context)
                    .setHttpManager(OkHttpManager.getInstance())
                    .start()
            AppDialog.INSTANCE.dismissDialogFragment(supportFragmentManager)
        })
        AppDialog.INSTANCE.showDialogFragment(supportFragmentManager, dialogConfig)
    }

    /**
     * This jumps straight to the learning page. It bypasses the navigation listener, so no login
     * check or `HomeTabEvent` applies, and the page-change listener updates the checked tab.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSwitchSubjectEvent(switchSubjectEvent: SwitchSubjectEvent) {
        mainViewPager.setCurrentItem(2)
    }
    /**
     * This jumps straight to the question bank page, with the navigation menu synced through the
     * page-change listener.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTestCaseEvent(testCaseEvent: TestCaseEvent) {
        mainViewPager.setCurrentItem(1)
    }

    /**
     * `getItem` returns the prebuilt instance for each index rather than creating a new fragment,
     * so a page index always maps to the same fragment object.
     */
    private class MainViewPagerAdapter(fragmentManager: FragmentManager, var baseFragments: List<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): BaseFragment = baseFragments[position]

        override fun getCount(): Int = baseFragments.size

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // 不调用 super，页面不会被销毁
        }
    }
}
