/*
 * Shows the result of a finished practice paper and lets the user restart it or leave. The start
 * helper packs a title, a question count and a paper id into the launch intent; initData shows the
 * title and fetches the right, wrong and total counts for that paper id. The restart button opens
 * a confirmation dialog built once in initView; confirming resets the paper on the server, closes
 * this screen and reopens the paper. The other-questions entry posts two bus events, and this
 * activity finishes itself when it receives either one.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.ExerciseProblemsFinishBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.TestCaseEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PagerDoExerciseFinishActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built in initView, so initView must run before any click reaches onClick.
     */
    private lateinit var reChallengeDialog: UIAlertDialog

    companion object {
        private const val doExerciseTitleKey = "DO_EXERCISE_TITLE"
        private const val questionTotalNumberKey = "QUESTION_TOTAL_NUMBER"
        private const val pagerIdKey = "PAGER_ID"

        /**
         * The context is only used to build the intent; the question count is stored but never
         * read back in this class.
         */
        fun start(context: Context, doExerciseTitle: String, questionTotalNumber: Int, pagerId: String) {
            val intent = Intent(context, PagerDoExerciseFinishActivity::class.java)
                .putExtra(doExerciseTitleKey, doExerciseTitle)
                .putExtra(questionTotalNumberKey, questionTotalNumber)
                .putExtra(pagerIdKey, pagerId)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing title extra leaves the text empty. reChallenge later reads the title back from
        // this view, so the view must keep it.
        findViewById<TextView>(R.id.textDoExerciseFinishTitle).text = intent!!.getStringExtra(doExerciseTitleKey)
        doExerciseProblemsFinishData()
    }

    private fun doExerciseProblemsFinishData() {
        showLoadingDialog("正在获取考试结果...")
        // The paper id extra must be present, or the non-null assertion throws before the request
        // is sent.
        RequestHelper.request(
            ApiClient.getApiService().getExerciseProblemsFinishResult(intent!!.getStringExtra(pagerIdKey)!!),
            this@PagerDoExerciseFinishActivity,
            object : HttpCallback<ExerciseProblemsFinishBean>() {
                override fun onSuccess(bean: ExerciseProblemsFinishBean?) {
                    dismissLoadingDialog()

                    // On a null body the counts keep whatever the layout shows by default.
                    if (bean != null) {
                        with(bean) {
                            // The server's all, right and wrong counts fill three labels, for
                            // example 共10道题, 答对7道题 and 答错3道题.
                            findViewById<TextView>(R.id.textTotalQuestionsNumber).text = "共${result.allcount}道题"
                            findViewById<TextView>(R.id.textRightQuestionsNumber).text = "答对${result.rightcount}道题"
                            findViewById<TextView>(R.id.textErrorQuestionsNumber).text = "答错${result.wrongcount}道题"
                        }
                    }
                }

                // Each of the three outcomes closes the loading dialog, so it never stays on
                // screen after the request ends.
                override fun onFailure(bean: ExerciseProblemsFinishBean?) {
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * The title, message and confirm text share one dark grey, and the cancel text is a lighter
     * grey. Only the confirm button does anything; cancel just closes the dialog.
     */
    private fun initReChallengeDialog() {
        val dialogBuilder = UIAlertDialog.DividerIOSBuilder(this@PagerDoExerciseFinishActivity)
            .setTitle("提示").setCancelable(true).setCanceledOnTouchOutside(true).setMessage("你确定要重新开始做本套试题吗？").setTitleTextColor(
                ColorUtils.string2Int("#333333")
            ).setTitleTextFakeBoldEnable(true).setMessageTextColor(
                ColorUtils.string2Int("#333333")
            ).setPositiveButtonTextColor(
                ColorUtils.string2Int("#333333")
            ).setNegativeButtonTextColor(
                //取消按钮字体颜色
                ColorUtils.string2Int("#999999")
            )
            .setPositiveButton(
                "确定"
            ) { _, _ ->
                reChallenge()
            }.setNegativeButton(
                "取消", null
            )
        reChallengeDialog = dialogBuilder.create()
    }

    /**
     * No loading dialog is shown for the reset request.
     */
    private fun reChallenge() {
        RequestHelper.request(
            ApiClient.getApiService().resetPaperExercises(pagerId = intent!!.getStringExtra(pagerIdKey)!!),
            this@PagerDoExerciseFinishActivity,
            object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    if (bean != null) {
                        with(bean) {
                            ToastHelper.showToast(bean.msg)
                            // This screen closes before the paper opens again, so the new paper
                            // does not sit on top of an old result screen.
                            ActivityUtils.finishActivity(this@PagerDoExerciseFinishActivity)
                            // The same paper id and the displayed title are passed on, so the
                            // reopened paper matches the one just reset.
                            AppUtils.openTestPaper(
                                this@PagerDoExerciseFinishActivity,
                                this@PagerDoExerciseFinishActivity.intent!!.getStringExtra(pagerIdKey)!!,
                                findViewById<TextView>(R.id.textDoExerciseFinishTitle).text.toString()
                            )
                        }
                    }
                }

                // A failed reset is silent: no toast is shown and the user stays on this screen.
                override fun onFailure(bean: ErrorBean?) {

                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_do_exercise_finish

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(
            this,
            findViewById<SuperTextView>(R.id.btnReChallenge),
            findViewById<RelativeLayout>(R.id.relativeChallengeOtherQuestionsContainer),
            findViewById<AppCompatImageView>(R.id.imageDoExerciseFinishBack)
        )

        initReChallengeDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageDoExerciseFinishBack -> ActivityUtils.finishActivity(this)
            R.id.btnReChallenge -> {
                // Repeated taps while the dialog is open do not show it a second time.
                if (!reChallengeDialog.isShowing) {
                    reChallengeDialog.show()
                }
            }
            R.id.relativeChallengeOtherQuestionsContainer -> {
                // Both events are posted one after the other; the two subscribers below finish
                // this activity when they receive them.
                EventBusHelper.post(WrongTopicDoExerciseFinishEvent())
                EventBusHelper.post(TestCaseEvent())
            }
        }
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTestCaseEvent(testCaseEvent: TestCaseEvent) {
        finish()
    }
}
