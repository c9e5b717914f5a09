/*
 * Shows a case's wrong-topic gap-filling questions one page at a time and asks before the user
 * leaves. The case id and title arrive as intent extras. The data request builds one fragment per
 * result entry and attaches them to a pager that cannot be swiped. EventBus next and previous
 * events, delivered on the main thread, are the only way to change page. Moving past the last page
 * closes this screen and opens the finish screen with the question count. The back key and the
 * back image both show a confirmation dialog instead of closing at once.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.WrongTopicGapFillingFragment
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.widget.NoSlidingViewPager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WrongTopicGapFillingActivity : BaseActivity() {

    companion object {

        private const val CASE_ID_KEY = "CASE_ID"
        private const val CASE_TITLE_KEY = "CASE_TITLE"

        /**
         * Puts the case id and title into the intent as extras. The context is only used to build
         * the intent; ActivityUtils launches it.
         */
        fun start(
            caseId: String,
            caseTitle: String,
            context: Context
        ) {
            val intent = Intent(context, WrongTopicGapFillingActivity::class.java)
                .apply {
                    putExtra(CASE_ID_KEY, caseId)
                    putExtra(CASE_TITLE_KEY, caseTitle)
                }
            ActivityUtils.startActivity(intent)
        }

    }

    /**
     * Set from the result size when the request succeeds. It stays 0 if the request fails or
     * returns no bean, and that value is what reaches the finish screen.
     */
    private var gapFillingTotalNumber=0

    /**
     * The adapter keeps this same list object, so the fragments added in onSuccess are the pages
     * it serves.
     */
    private val baseFragmentList=ArrayList<BaseFragment>()
    override fun getLayoutId()= R.layout.activity_wrong_topic_gap_filling

    private lateinit var doExerciseExitTipDialog: UIAlertDialog

    /**
     * Both the intent and the CASE_ID extra are asserted non-null. The loading dialog is dismissed
     * in every callback: success, failure and error.
     */
    private fun getWrongTopicGapFillingData() {
        showLoadingDialog("正在获取所有填空题数据...")
        intent!!.getStringExtra(CASE_ID_KEY)!!.let {
            RequestHelper.request(
                ApiClient.getApiService()
                    .getWrongTopicAnalysis(
                        caseId = it
                    ), this, httpCallback = object : HttpCallback<WrongTopicDoExerciseBean>() {

                    override fun onFailure(bean: WrongTopicDoExerciseBean?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: WrongTopicDoExerciseBean?) {
                        dismissLoadingDialog()
                        bean?.let {

                            gapFillingTotalNumber=it.result.size
                            // With an empty result no adapter is set and the pager shows no pages.
                            if (it.result.size>0){
                                for (gapFillingBean in it.result) {
                                    // indexOf gives a 1-based position, so the third of five
                                    // entries gets questionIndex 3 and questionNumber 5. Entries
                                    // that are equal share the index of the first match.
                                    baseFragmentList.add(
                                        WrongTopicGapFillingFragment.newInstance(
                                            wrongTopicDoExerciseBean = it,
                                            questionIndex = it.result.indexOf(gapFillingBean) + 1,
                                            questionNumber = it.result.size
                                        )
                                    )
                                    findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                                        .adapter = WrongTopicGapFillingViewPagerAdapter(
                                        supportFragmentManager, baseFragmentList
                                    )
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                })
        }
    }

    /**
     * Returns the prebuilt fragment instances by position instead of creating new ones, and the
     * count follows the shared list.
     */
    private class WrongTopicGapFillingViewPagerAdapter(
        fragmentManager: FragmentManager
        , val baseFragmentList: List<BaseFragment>
    ) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount() = baseFragmentList.size

        override fun getItem(position: Int) = baseFragmentList[position]

    }

    /**
     * The negative button has no listener. The positive button finishes this activity.
     */
    private fun initDoExerciseExitTipDialog() {
        doExerciseExitTipDialog = UIAlertDialog.DividerIOSBuilder(this)
            .setTitle("提示")
            .setMessage("当前正在做题，确定要退出吗？")
            .setTitleTextColor(ColorUtils.string2Int("#333333"))
            .setTitleTextFakeBoldEnable(true)
            .setMessageTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButton("暂不退出", null)
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    ActivityUtils.finishActivity(this@WrongTopicGapFillingActivity)
                }

            })
            .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
            .create()
    }

    /**
     * Returning true consumes the back key, so the system does not close the screen. The isShowing
     * check means repeated presses do not open the dialog again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode==KeyEvent.KEYCODE_BACK){
            if (!doExerciseExitTipDialog.isShowing){
                doExerciseExitTipDialog.show()
            }
            true
        }else{
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Advances only while a later page exists. With 5 pages at item 3, 5 > 4 holds and the pager
     * moves to item 4. At item 4, 5 > 5 fails, so the screen closes and the finish screen opens
     * with the title and total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNextQuestionEvent(nextQuestionEvent:NextQuestionEvent){

        if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .adapter!!.count>findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem+1){
            findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem=findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem+1
        }else{
            ActivityUtils.finishActivity(this)
            WrongTopicGapFillingDoExerciseFinishActivity.start(this,
                intent?.getStringExtra(CASE_TITLE_KEY)!!,gapFillingTotalNumber)
        }
    }

    /**
     * Steps back while the current item is above 0. On the first page it keeps item 0 and shows a
     * toast instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePreQuestionEvent(preQuestionEvent:PreQuestionEvent){
        if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem>0){
            findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem=findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                .currentItem-1
        }else{
            if (findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                    .currentItem<=0){
                findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
                    .currentItem=0
                ToastHelper.showToast("当前已经是第一道题")
            }
        }
    }

    /**
     * noScroll blocks swiping, so only the events move between questions. The dialog is created at
     * the end of this method, and the click listener reads it only when the image is tapped.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<NoSlidingViewPager>(R.id.doExerciseViewPager)
            .noScroll=true
        findViewById<AppCompatImageView>(R.id.imageDoExerciseBack)
            .setOnClickListener {
                if (!doExerciseExitTipDialog.isShowing) {
                    doExerciseExitTipDialog.show()
                }
            }
        initDoExerciseExitTipDialog()
    }

    /**
     * Sets the title from the CASE_TITLE extra, then requests the questions.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<AppCompatTextView>(R.id.textDoExerciseTitle)
            .text=intent!!.getStringExtra(CASE_TITLE_KEY)
        getWrongTopicGapFillingData()
    }
}
