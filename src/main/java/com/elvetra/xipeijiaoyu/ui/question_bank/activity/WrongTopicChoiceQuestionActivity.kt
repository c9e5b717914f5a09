/*
 * Runs a paged exercise over a case's wrong-topic choice questions. initData sets the title and
 * requests the questions for the case and question type taken from the launch extras. On success,
 * one WrongTopicChoiceQuestionFragment per question is shown in doExerciseViewPager. Page moves
 * come from NextQuestionEvent and PreQuestionEvent received through EventBus, and passing the last
 * page opens the finish screen with the question total. Leaving early, by the back button or the
 * back key, goes through a confirm dialog.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.api.ApiService
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.fragment.WrongTopicChoiceQuestionFragment
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.widget.NoSlidingViewPager
import kotlinx.android.synthetic.main.activity_wrong_topic_choice_question.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WrongTopicChoiceQuestionActivity : BaseActivity() {
    /**
     * Built in initView after the back-button listener is set; the listener reads it only on
     * click, so the lateinit is filled by then.
     */
    private lateinit var doExerciseExitTipDialog: UIAlertDialog
    private val baseFragmentList = ArrayList<BaseFragment>()
    /**
     * Question count from the last successful response; it stays 0 if none arrived and is handed
     * to the finish screen.
     */
    private var choiceQuestionTotalNumber = 0


    override fun getLayoutId(): Int = R.layout.activity_wrong_topic_choice_question

    companion object {
        private const val EXTRA_CASE_ID = "CASE_ID"
        private const val EXTRA_IS_SINGLE_ELECTION = "IS_SINGLE_ELECTION"
        private const val EXTRA_CASE_TITLE = "CASE_TITLE"
        /**
         * Lives in the companion, so it outlasts any one activity and is read and written through
         * the accessors below without an instance.
         */
        private var wrongAnswerCount = 0
        fun getWrongAnswerCount(): Int {
            return wrongAnswerCount
        }

        fun setWrongAnswerCount(count: Int) {
            wrongAnswerCount = count
        }

        /** The wrong answers of this round, as the finish screen reads them. */
        val wrongQuestionNumber: Int get() = wrongAnswerCount

        /**
         * Puts the case id, title and question kind into the extras that initData and the request
         * read. caseId must be set, since the request unwraps it with !!.
         */
        fun start(caseId: String, caseTitle:String, context: Context, isSingleElection: Boolean) {
            val intent = Intent(context, WrongTopicChoiceQuestionActivity::class.java)
            intent.putExtra(EXTRA_CASE_ID, caseId)
            intent.putExtra(EXTRA_CASE_TITLE, caseTitle)
            intent.putExtra(EXTRA_IS_SINGLE_ELECTION, isSingleElection)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Serves the pre-built fragments by position, so the count is the list size and pages follow
     * the response order.
     */
    private class WrongTopicChoiceQuestionViewPagerAdapter(fragmentManager: FragmentManager, val baseFragmentList: List<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return baseFragmentList.size
        }

        override fun getItem(position: Int): BaseFragment {
            return baseFragmentList[position]
        }
    }

    private fun getWrongTopicChoiceQuestionData() {
        showLoadingDialog("正在获取所有选择题数据...")
        // Defaults to true if the extra is missing, so such a launch asks for type "1"; false asks
        // for "3".
        val questionType=if (intent.getBooleanExtra(EXTRA_IS_SINGLE_ELECTION, true)) "1" else "3"
        RequestHelper.request(
            ApiClient.getApiService().getWrongTopicDoExercise(
                caseId = intent.getStringExtra(EXTRA_CASE_ID)!!,
                examSystem = questionType,
            ), this, object : HttpCallback<WrongTopicDoExerciseBean>() {
                override fun onSuccess(bean: WrongTopicDoExerciseBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        // Set even when the list is empty, so an empty response leaves the total
                        // at 0 and adds no pages.
                        choiceQuestionTotalNumber=bean.result.size
                        if (bean.result.size > 0) {
                            for (resultBean in bean.result) {
                                // questionIndex is 1-based: with three results, the fragments get
                                // 1, 2 and 3, each with questionNumber 3, and all share the same
                                // bean.
                                baseFragmentList.add(WrongTopicChoiceQuestionFragment.newInstance(
                                    wrongTopicDoExerciseBean = bean,
                                    questionIndex = bean.result.indexOf(resultBean) + 1,
                                    questionNumber = bean.result.size,
                                    intent.getBooleanExtra(EXTRA_IS_SINGLE_ELECTION, true),
                                ))
                                doExerciseViewPager.adapter = WrongTopicChoiceQuestionViewPagerAdapter(supportFragmentManager, baseFragmentList)
                            }
                        }
                    }
                }

                // Failure and completion both close the loading dialog, so it does not stay up
                // whatever the outcome.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onComplete(bean: WrongTopicDoExerciseBean?) {
                    dismissLoadingDialog()
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNextQuestionEvent(nextQuestionEvent: NextQuestionEvent) {
        with(doExerciseViewPager) {
            // Moves forward while a later page exists. With 3 pages at currentItem 2, 3 > 3 fails
            // and the exercise ends.
            if (adapter!!.count > currentItem + 1)//前进
            {
                currentItem += 1
            } else {
                ActivityUtils.finishActivity(this@WrongTopicChoiceQuestionActivity)
                // This screen finishes first, then the finish screen gets the case title and the
                // total question count; the title extra must be present because of !!.
                WrongTopicChoiceQuestionDoExerciseFinishActivity.start(this@WrongTopicChoiceQuestionActivity, intent.getStringExtra(EXTRA_CASE_TITLE)!!,choiceQuestionTotalNumber)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePreQuestionEvent(preQuestionEvent: PreQuestionEvent) {
        with(doExerciseViewPager) {
            // On the first page it stays at 0 and only shows a toast, so going back never wraps or
            // leaves the screen.
            if (currentItem > 0)//后退
            {
                currentItem -= 1
            } else {
                if (doExerciseViewPager.currentItem <= 0)//当前是第一道题,就禁止后退
                {
                    currentItem = 0
                    ToastHelper.showToast("当前已经是第一道题")
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        doExerciseViewPager.noScroll = true
        // This button and the back key only show the exit dialog, and only if it is not already
        // showing.
        imageDoExerciseBack.setOnClickListener {
            if (!doExerciseExitTipDialog.isShowing) {
                doExerciseExitTipDialog.show()
            }
        }
        initDoExerciseExitTipDialog()
    }

    override fun initData(savedInstanceState: Bundle?) {
        textDoExerciseTitle.text = intent.getStringExtra(EXTRA_CASE_TITLE)
        getWrongTopicChoiceQuestionData()
    }

    private fun initDoExerciseExitTipDialog() {
        doExerciseExitTipDialog = UIAlertDialog.DividerIOSBuilder(this)
            .setTitle("提示")
            .setMessage("当前正在做题，确定要退出吗？")
            .setTitleTextColor(ColorUtils.string2Int("#333333")).setTitleTextFakeBoldEnable(true)
            .setMessageTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButton("暂不退出", null)
            .setPositiveButton("确定") { _, _ ->
                ActivityUtils.finishActivity(this)
            }
            .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
            .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared count so the next instance starts from 0.
        wrongAnswerCount = 0
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!doExerciseExitTipDialog.isShowing) {
                doExerciseExitTipDialog.show()
            }
            // Returning true consumes the back key, so the activity is not closed directly; other
            // keys get the default handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
