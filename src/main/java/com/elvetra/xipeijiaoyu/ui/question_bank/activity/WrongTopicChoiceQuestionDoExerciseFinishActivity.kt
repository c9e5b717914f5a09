/*
 * Shows the result screen after a wrong-topic choice-question exercise, and lets the user retry or
 * leave. The title and total count come from the intent extras set by start. The wrong count is
 * read from WrongTopicChoiceQuestionActivity.wrongQuestionNumber, so it must hold the finished
 * run's value before this screen opens. Back and the other-questions container post a finish
 * event, and confirming the dialog posts a re-challenge event. The two subscriber methods here
 * finish the activity when either event arrives, rather than the click handlers finishing it
 * directly.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicReChallengeEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WrongTopicChoiceQuestionDoExerciseFinishActivity : BaseActivity(), View.OnClickListener {
    companion object Launcher {
        private const val EXTRA_TITLE = "DO_EXERCISE_TITLE"
        private const val EXTRA_TOTAL_NUMBER = "QUESTION_TOTAL_NUMBER"

        /**
         * Builds the explicit intent with both extras and starts it through ActivityUtils, so
         * callers need not pass the extra keys themselves.
         */
        fun start(context: Context, doExerciseTitle: String, totalNumber: Int) {
            val intent = Intent(context, WrongTopicChoiceQuestionDoExerciseFinishActivity::class.java)
            intent.putExtra(EXTRA_TITLE, doExerciseTitle)
            intent.putExtra(EXTRA_TOTAL_NUMBER, totalNumber)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Set only by initReChallengeDialog from initView, so a click that reached onClick before
     * initView ran would throw on this lateinit property.
     */
    private lateinit var reChallengeDialog: UIAlertDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_do_exercise_finish
    }

    override fun initData(savedInstanceState: Bundle?) {
        val textTitle: TextView = findViewById(R.id.textDoExerciseFinishTitle)
        textTitle.text = intent.getStringExtra(EXTRA_TITLE)
        val textTotalNumber: TextView = findViewById(R.id.textTotalQuestionsNumber)
        // A missing total extra defaults to 0, so the label then reads 共0道题.
        textTotalNumber.text = "共" + intent.getIntExtra(EXTRA_TOTAL_NUMBER, 0) + "道题"
        val textRightNumber: TextView = findViewById(R.id.textRightQuestionsNumber)
        // Right count is total minus the shared wrong count, e.g. total 10 and wrong 3 gives
        // 答对7道题, and wrong above total would show a negative number.
        textRightNumber.text = "答对" + (intent.getIntExtra(EXTRA_TOTAL_NUMBER, 0) - WrongTopicChoiceQuestionActivity.wrongQuestionNumber) + "道题"
        val textErrorNumber: TextView = findViewById(R.id.textErrorQuestionsNumber)
        textErrorNumber.text = "答错" + WrongTopicChoiceQuestionActivity.wrongQuestionNumber + "道题"


        // The test holds exactly when the wrong count is 0, e.g. total 5 and wrong 0 gives 5 == 5,
        // which hides the retry button.
        if (intent.getIntExtra(EXTRA_TOTAL_NUMBER, 0) - WrongTopicChoiceQuestionActivity.wrongQuestionNumber == intent.getIntExtra(EXTRA_TOTAL_NUMBER, 0)) {
            //全部答对，不显示重新挑战按钮
            val btnReChallenge: TextView = findViewById(R.id.btnReChallenge)
            // INVISIBLE keeps the button's layout space, so the rest of the screen does not shift.
            btnReChallenge.visibility = View.INVISIBLE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this,
                findViewById(R.id.btnReChallenge),
                findViewById(R.id.relativeChallengeOtherQuestionsContainer),
                findViewById(R.id.imageDoExerciseFinishBack)
        )

        initReChallengeDialog()
    }

    private fun initReChallengeDialog() {
        reChallengeDialog = UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage("你确定要重新挑战吗？")
                .setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true)
                .setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))

                .setPositiveButton("确定", ReChallengeConfirmListener)
                .setNegativeButton("取消", null)
                .create()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnReChallenge -> {
                // The dialog is built once and reused, and this check stops show being called on
                // it again while it is already open.
                if (!reChallengeDialog.isShowing) {
                    reChallengeDialog.show()
                }
            }

            R.id.relativeChallengeOtherQuestionsContainer -> {
                EventBusHelper.post(WrongTopicDoExerciseFinishEvent())
            }
            R.id.imageDoExerciseFinishBack -> {
                EventBusHelper.post(WrongTopicDoExerciseFinishEvent())
            }
        }
    }

    /**
     * MAIN delivery makes finish run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicReChallengeEvent(wrongTopicReChallengeEvent: WrongTopicReChallengeEvent) {
        finish()
    }

    /**
     * A stateless singleton shared by every dialog it is attached to. It only posts the event, and
     * the subscriber above does the finishing.
     */
    private object ReChallengeConfirmListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            EventBusHelper.post(WrongTopicReChallengeEvent())
        }
    }
}
