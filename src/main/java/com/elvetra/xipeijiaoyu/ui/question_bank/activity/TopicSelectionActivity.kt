/*
 * Shows how many wrong questions one wrong-topic set holds for each type and opens the matching
 * practice screen. initData reads the id extra and calls getWrongTopicCount, whose callback writes
 * the three counts into labels as "N题". onClick reads those labels back and shows a toast on "0题"
 * instead of launching. Otherwise it records questionType and zeroes wrongGapFillingCount before
 * starting the screen. Two EventBus subscribers close this screen when a practice run finishes, or
 * refresh the counts and relaunch the last chosen type on re-challenge.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.WrongTopicCountBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.WrongTopicDoExerciseFinishEvent
import com.elvetra.xipeijiaoyu.event.WrongTopicReChallengeEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 错题切换
 * 1、选择题(单选)
 * 2、填空题
 * 3、选择题(多选)
 */
class TopicSelectionActivity : BaseActivity(), View.OnClickListener {

    /**
     * After initData this is never null: a missing extra is replaced by "", so the later
     * force-unwraps here only hold once initData has run.
     */
    private var wrongTopicId: String? = ""
    /**
     * Set to "1", "2" or "3" by the single-choice, gap-filling and multiple-choice rows. Because
     * it defaults to "1", a re-challenge before any row is tapped reopens single-choice.
     */
    private var questionType = "1"

    override fun getLayoutId(): Int = R.layout.activity_topic_selection

    companion object {
        private const val idExtraKey = "WRONG_TOPIC_ID"
        private const val titleExtraKey = "WRONG_TOPIC_TITLE"

        /**
         * The title extra is force-unwrapped on every practice launch, so callers must go through
         * this method or launching a practice screen throws.
         */
        fun start(context: Context, wrongTopicId: String, wrongTopicTitle: String) {
            val intent = Intent(context, TopicSelectionActivity::class.java)
            intent.putExtra(idExtraKey, wrongTopicId)
            intent.putExtra(titleExtraKey, wrongTopicTitle)
            ActivityUtils.startActivity(intent)
        }

        /**
         * Because it lives in the companion object, one value is shared process-wide. It is zeroed
         * before every practice launch and when this screen is destroyed.
         */
        var wrongGapFillingCount: Int = 0

        /** The gap-filling wrong answers of this round (wrongGapFillingCount counts them). */
        fun getWrongCount(): Int = wrongGapFillingCount
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no id, no count request is made, so the three labels keep whatever text the layout
        // gives them.
        wrongTopicId = intent!!.getStringExtra(idExtraKey)
        if (wrongTopicId != null) {
            getWrongTopicCount(wrongTopicId!!)
        } else {
            wrongTopicId = ""
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageTopicSelectionBack -> {
                ActivityUtils.finishActivity(this)
            }
            // All five views of the gap-filling row trigger the same action; each must also be
            // registered in initView or taps on it are ignored.
            R.id.textGapFilling, R.id.imageGapFilling, R.id.textGapFillingNumber, R.id.imageArrowRightLogo2, R.id.textGapFillingSpace -> {
                val textGapFillingNumber = findViewById<AppCompatTextView>(R.id.textGapFillingNumber)
                val gappingFillingNumber = textGapFillingNumber.text.toString()
                // The check matches the exact text written by onSuccess: a tiancount of 0 renders
                // "0题" and blocks the launch. If the request failed, the label keeps its layout
                // text and the launch goes ahead.
                if (gappingFillingNumber == "0题") {
                    ToastHelper.showToast("填空题暂无错题")
                    return
                }
                // Reset before each launch so the new round starts counting from zero.
                wrongGapFillingCount = 0
                questionType = "2"
                WrongTopicGapFillingActivity.start(
                    wrongTopicId!!,
                    intent!!.getStringExtra(titleExtraKey)!!,
                    this
                )
            }
            R.id.textMultipleChoice, R.id.textMultipleChoiceSpace, R.id.textMultipleChoiceNumber, R.id.imageArrowRightLogo1, R.id.imageMultipleChoice -> {
                val textMultipleChoiceNumber =
                    findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumber)
                val multipleChoiceNumber = textMultipleChoiceNumber.text.toString()
                if (multipleChoiceNumber == "0题") {
                    ToastHelper.showToast("选择题(单选)暂无错题")
                    return
                }
                wrongGapFillingCount = 0
                questionType = "1"
                // true selects single-choice mode; the multiple-choice row below passes false to
                // the same screen.
                WrongTopicChoiceQuestionActivity.start(
                    wrongTopicId!!,
                    intent!!.getStringExtra(titleExtraKey)!!,
                    this,
                    true
                )
            }
            R.id.textMultipleChoiceTwo, R.id.textMultipleChoiceSpaceTwo, R.id.textMultipleChoiceNumberTwo, R.id.imageArrowRightLogo3 ,R.id.imageMultipleChoiceTwo-> {
                val textMultipleChoiceNumberTwo =
                    findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumberTwo)
                val multipleChoiceNumberTwo = textMultipleChoiceNumberTwo.text.toString()
                if (multipleChoiceNumberTwo == "0题") {
                    ToastHelper.showToast("选择题(多选)暂无错题")
                    return
                }
                wrongGapFillingCount = 0
                questionType = "3"
                WrongTopicChoiceQuestionActivity.start(
                    wrongTopicId!!,
                    intent!!.getStringExtra(titleExtraKey)!!,
                    this,
                    false
                )
            }
        }
    }

    /**
     * Clears the shared counter so a later screen does not read a count left over from this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        wrongGapFillingCount = 0
    }

    /**
     * Closes this screen whenever a practice run posts that it has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicDoExerciseFinishEvent(wrongTopicDoExerciseFinishEvent: WrongTopicDoExerciseFinishEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWrongTopicReChallengeEvent(wrongTopicReChallengeEvent: WrongTopicReChallengeEvent) {
        // The count request runs asynchronously, so the relaunch below starts without waiting for
        // the refreshed numbers.
        getWrongTopicCount(wrongTopicId!!)
        // A value other than "1", "2" or "3" launches nothing, but only those three are ever
        // assigned.
        when (questionType) {
            "1" -> WrongTopicChoiceQuestionActivity.start(
                wrongTopicId!!,
                intent!!.getStringExtra(titleExtraKey)!!,
                this,
                true
            )
            "2" -> WrongTopicGapFillingActivity.start(
                wrongTopicId!!,
                intent!!.getStringExtra(titleExtraKey)!!,
                this
            )
            "3" -> WrongTopicChoiceQuestionActivity.start(
                wrongTopicId!!,
                intent!!.getStringExtra(titleExtraKey)!!,
                this,
                false
            )
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(
            this,
            findViewById<AppCompatImageView>(R.id.imageTopicSelectionBack),
            findViewById<AppCompatImageView>(R.id.imageGapFilling),
            findViewById<AppCompatTextView>(R.id.textGapFilling),
            findViewById<AppCompatImageView>(R.id.imageArrowRightLogo2),
            findViewById<AppCompatTextView>(R.id.textMultipleChoice),
            findViewById<AppCompatTextView>(R.id.textMultipleChoiceTwo),
            findViewById<AppCompatImageView>(R.id.imageArrowRightLogo1),
            findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumber),
            findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumberTwo),
            findViewById<AppCompatTextView>(R.id.textMultipleChoiceSpace),
            findViewById<AppCompatTextView>(R.id.textMultipleChoiceSpaceTwo),
            findViewById<AppCompatTextView>(R.id.textGapFillingNumber),
            findViewById<AppCompatTextView>(R.id.textGapFillingSpace),
            findViewById<AppCompatImageView>(R.id.imageMultipleChoice),
            findViewById<AppCompatImageView>(R.id.imageMultipleChoiceTwo)
        )
    }

    /**
     * The loading dialog shown here is dismissed in each of the three callbacks, so it does not
     * stay up after success, error or failure.
     */
    private fun getWrongTopicCount(wrongTopicId: String) {
        showLoadingDialog("正在获取错题题目数量...")
        val observable =
            ApiClient.getApiService().getWrongTopicCount(id = wrongTopicId)
        RequestHelper.request(observable,
            this,
            object : HttpCallback<WrongTopicCountBean>() {
                override fun onSuccess(bean: WrongTopicCountBean?) {
                    dismissLoadingDialog()
                    // A null bean leaves all labels unchanged. Otherwise each count becomes its
                    // label text, e.g. xuancount 3 shows "3题", which onClick then accepts as
                    // non-zero.
                    bean?.run {
                        findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumber).text =
                            "${bean.result.xuancount}题"
                        findViewById<AppCompatTextView>(R.id.textMultipleChoiceNumberTwo).text =
                            "${bean.result.duoxuan}题"
                        findViewById<AppCompatTextView>(R.id.textGapFillingNumber).text =
                            "${bean.result.tiancount}题"
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: WrongTopicCountBean?) {
                    dismissLoadingDialog()
                }
            })
    }
}
