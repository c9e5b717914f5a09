/*
 * Shows a summary screen after a wrong-question gap-filling exercise. The title and total count
 * arrive as Intent extras set by start, the wrong count is read from
 * TopicSelectionActivity.getWrongCount(), and the right count is derived from the two. The buttons
 * lead back, to other questions, or to a retry confirmed through a dialog. Leaving the screen is
 * driven by EventBus: the retry confirmation and the other-questions button each post an event,
 * and the two @Subscribe handlers finish this activity when that event arrives on the main thread,
 * provided the activity is registered with the bus.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicReChallengeEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper

import kotlinx.android.synthetic.main.activity_do_exercise_finish.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WrongTopicGapFillingDoExerciseFinishActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built once in initReChallengeDialog; because it is lateinit, it must exist before the retry
     * button's click reads it, or that read throws.
     */
    private lateinit var reChallengeDialog: UIAlertDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_do_exercise_finish
    }

    companion object {

        /**
         * Keys shared by start and initData; both must use the same strings for the values to
         * arrive.
         */
        private const val EXTRA_DO_EXERCISE_TITLE = "DO_EXERCISE_TITLE"
        private const val EXTRA_QUESTION_TOTAL_NUMBER = "QUESTION_TOTAL_NUMBER"

        /**
         * 开始这个页面
         * @param context Context
         * @param doExerciseTitle String 试题标题
         * @param questionsNumber Int 试题总数
         */
        fun start(context: Context, doExerciseTitle: String, questionsNumber: Int) {
            val intent = Intent(context, WrongTopicGapFillingDoExerciseFinishActivity::class.java)
            intent.putExtra(EXTRA_DO_EXERCISE_TITLE, doExerciseTitle)
            intent.putExtra(EXTRA_QUESTION_TOTAL_NUMBER, questionsNumber)
            // The passed context is used only to build the Intent; the launch itself goes through
            // ActivityUtils.
            ActivityUtils.startActivity(intent)
        }

    }

    /**
     * 重新挑战弹框确定按钮的监听事件
     */
    private object ReChallengeConfirmListener : DialogInterface.OnClickListener {

        /**
         * Holds no reference to the activity and only posts the event; this screen closes when
         * onReceiveWrongTopicReChallengeEvent receives that same event.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {

            //发出重新挑战事件
            EventBusHelper.post(WrongTopicReChallengeEvent())
        }

    }

    /**
     * 初始化重新挑战提示框
     */
    private fun initReChallengeDialog() {
        // The cancel button has a null listener, so choosing it posts no event and leaves this
        // screen open.
        this.reChallengeDialog = UIAlertDialog.DividerIOSBuilder(this)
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

    override fun initData(savedInstanceState: Bundle?) {
        textDoExerciseFinishTitle.text = intent!!.getStringExtra(EXTRA_DO_EXERCISE_TITLE)
        textTotalQuestionsNumber.text =
            "共${intent!!.getIntExtra(EXTRA_QUESTION_TOTAL_NUMBER, 0)}道题"

        // Right count is the total minus the wrong count, e.g. a total of 10 with 3 wrong gives
        // 答对7道题 and 答错3道题; a missing total extra reads as 0.
        textRightQuestionsNumber.text =
            "答对${intent!!.getIntExtra(EXTRA_QUESTION_TOTAL_NUMBER, 0) - TopicSelectionActivity.getWrongCount()}道题"

        textErrorQuestionsNumber.text =
            "答错" + TopicSelectionActivity.getWrongCount() + "道题"

        // True only when getWrongCount() returns 0. INVISIBLE keeps the button's layout space.
        if ((intent!!.getIntExtra(EXTRA_QUESTION_TOTAL_NUMBER, 0) -
                    TopicSelectionActivity.getWrongCount()) == intent!!.getIntExtra(EXTRA_QUESTION_TOTAL_NUMBER, 0)
        ) {
            btnReChallenge.visibility = View.INVISIBLE
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(
            this,
            btnReChallenge,
            relativeChallengeOtherQuestionsContainer,
            imageDoExerciseFinishBack
        )

        // Created right after the listeners are set, in the same main-thread call, so no click can
        // reach btnReChallenge before the dialog exists.
        initReChallengeDialog()


    }


    /**
     * 接收【做题完成事件】
     * @param wrongTopicDoExerciseFinishEvent WrongTopicDoExerciseFinishEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        // This screen's own other-questions button posts this event, so that button also closes
        // this screen once the event is delivered.
        this.finish()
    }

    /**
     * 接收【重新挑战事件】
     * @param wrongTopicReChallengeEvent WrongTopicReChallengeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicReChallengeEvent(wrongTopicReChallengeEvent: WrongTopicReChallengeEvent) {
        // Reached after the dialog's confirm button posts the event.
        this.finish()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.imageDoExerciseFinishBack -> {
                // Back closes this screen directly, without posting any event.
                ActivityUtils.finishActivity(this)
            }
            R.id.relativeChallengeOtherQuestionsContainer -> {
                //挑战其它试题
                EventBusHelper.post(WrongTopicDoExerciseFinishEvent())
            }

            R.id.btnReChallenge -> {
                // Keeps repeated taps from showing the dialog again while it is already visible.
                if (!this.reChallengeDialog.isShowing) {
                    this.reChallengeDialog.show()
                }
            }
        }

    }

}
