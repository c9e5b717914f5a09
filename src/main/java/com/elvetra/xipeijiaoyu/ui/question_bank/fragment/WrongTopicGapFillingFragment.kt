/*
 * Shows one fill-in-the-blank question from a set of previously wrong questions and lets the user
 * answer it with text plus up to three picked images. The whole set travels in the fragment
 * arguments as JSON. onCreate parses it, and onResume binds the entry at the 1-based questionIndex
 * to the views and caches its id and collect flag. Submitting sends a multipart request, and the
 * result decides whether a second request reports the question and moves on, or the correct answer
 * and analysis are revealed. Moving between questions happens only by posting NextQuestionEvent or
 * PreQuestionEvent on the event bus.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.PhotoPickerHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.TopicSelectionActivity

import kotlinx.android.synthetic.main.fragment_gap_filling.*

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File

/**
 * One instance handles one question, so the submit flag, picked image paths and collect state
 * below all belong to that single question.
 */
class WrongTopicGapFillingFragment : BaseFragment(), View.OnClickListener {
    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate; the two sides must use
         * the same constants.
         */
        private const val EXERCISE_BEAN_KEY = "WRONG_TOPIC_DO_EXERCISE_BEAN"
        private const val QUESTION_INDEX_KEY = "QUESTION_INDEX"
        private const val QUESTION_NUMBER_KEY = "QUESTION_NUMBER"

        fun newInstance(
            wrongTopicDoExerciseBean: WrongTopicDoExerciseBean,
            questionIndex: Int,
            questionNumber: Int
        ): WrongTopicGapFillingFragment {
            // Always build through newInstance: onCreate reads the question back from these
            // arguments, also in a fragment the system rebuilds, and throws without them.
            val wrongTopicGapFillingFragment = WrongTopicGapFillingFragment()
            wrongTopicGapFillingFragment.arguments = Bundle().apply {
                // The full bean is serialised, not just this question's entry, because onResume
                // and wrongTopicAnswerRight index into its result list.
                putString(EXERCISE_BEAN_KEY, GsonUtils.toJson(wrongTopicDoExerciseBean))
                putInt(QUESTION_INDEX_KEY, questionIndex)
                putInt(QUESTION_NUMBER_KEY, questionNumber)
            }
            return wrongTopicGapFillingFragment
        }
    }

    private lateinit var wrongTopicDoExerciseBean: WrongTopicDoExerciseBean
    /**
     * 1-based position in wrongTopicDoExerciseBean.result: index 1 reads element 0, and an index
     * of 0 or above the list size throws in onResume.
     */
    private var questionIndex: Int = 1
    /**
     * Only displayed as the "/N" total next to the current index; it is not checked against the
     * list size.
     */
    private var questionNumber: Int = 1
    /**
     * Empty until onResume copies the entry's tid; the collect, cancel and submit requests all
     * send this value.
     */
    private var questionId: String = ""
    /**
     * Decides whether a click on the collection icon collects or cancels, and is flipped only
     * after a successful request.
     */
    private var isCollectedQuestion: Boolean = false
    /**
     * Local file paths from the picker for slots 1 to 3; an empty string means no image and the
     * slot is skipped on upload.
     */
    private var gapFillingImage1: String = ""
    private var gapFillingImage2: String = ""
    private var gapFillingImage3: String = ""
    /**
     * Rebuilt on every submit in slot order, so list position 0 to 2 matches image slot 1 to 3.
     */
    private val subjectImagesList = ArrayList<String>()
    /**
     * Set on any non-null submit result and never cleared here; the Next button refuses to
     * navigate while it is false.
     */
    private var isSubmitGapFillingAnswer: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_gap_filling
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values come only from the arguments, so state restored after recreation matches what
        // newInstance stored.
        requireArguments().let {
            wrongTopicDoExerciseBean = GsonUtils.fromJson(it.getString(EXERCISE_BEAN_KEY), WrongTopicDoExerciseBean::class.java)
            questionIndex = it.getInt(QUESTION_INDEX_KEY)
            questionNumber = it.getInt(QUESTION_NUMBER_KEY)
        }
    }

    override fun initData() {
        // Every view passed here has a matching id branch in onClick; a view added here without a
        // branch does nothing when clicked.
        setViewsOnClickListener(
            this,
            textNextQuestion,
            textPreQuestion,
            imageGapFillingCollectionTag,
            btnSubmitGapFillingAnswer,
            relativeSubjectImage1,
            relativeSubjectImage2,
            relativeSubjectImage3
        )
    }

    override fun initView() {

    }

    /**
     * Runs on every resume, so any change made here is reapplied each time the fragment comes back
     * into view.
     */
    override fun onResume() {
        super.onResume()
        // The title is drawn after an inline label image and two spaces inside the same text view.
        SpanUtils.with(textTopicName)
            .appendImage(R.mipmap.gap_filling_label)
            .append("  ${wrongTopicDoExerciseBean.result[questionIndex - 1].title}").create()
        // A null or empty tu hides the image. A value starting with "http" is loaded as given, and
        // anything else, such as a relative path, gets the fixed host prefixed.
        if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu != null) {
            if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu != "") {
                imageTopic.visibility = VISIBLE
                if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu.startsWith("http")) {
                    imageTopic.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                    imageTopic.setUrlImage(wrongTopicDoExerciseBean.result[questionIndex - 1].tu)
                } else {
                    imageTopic.setUrlImage("https://api.exam-app.example" + wrongTopicDoExerciseBean.result[questionIndex - 1].tu)
                }
            } else {
                imageTopic.visibility = GONE
            }
        } else {
            imageTopic.visibility = GONE
        }
        textCurrentGapFillingIndex.text = questionIndex.toString()
        textTotalGapFillingNumber.text = "/" + questionNumber.toString()
        textRightAnswer.text = wrongTopicDoExerciseBean.result[questionIndex - 1].answer
        testQuestionsDetailedAnswers.text = wrongTopicDoExerciseBean.result[questionIndex - 1].description
        // zqlv is shown as given with a percent sign, for example 62 becomes "62%".
        textRightRate.text = "${wrongTopicDoExerciseBean.result[questionIndex - 1].zqlv}%"
        // Resuming resets questionId and isCollectedQuestion from the bean. collectQuestions does
        // not write is_collect back into the bean, so a resume restores the value from the
        // arguments.
        questionId = wrongTopicDoExerciseBean.result[questionIndex - 1].tid
        // Only the value 1 counts as collected; any other value is treated as not collected.
        isCollectedQuestion = wrongTopicDoExerciseBean.result[questionIndex - 1].is_collect == 1
        // The Previous button is hidden only on the first question of the set.
        if (questionIndex - 1 == 0) {
            textPreQuestion.visibility = GONE
        } else {
            textPreQuestion.visibility = VISIBLE
        }
        // The same two icon resources are set by the collect and cancel callbacks; this mapping
        // has to stay the same as theirs.
        if (isCollectedQuestion) {
            imageGapFillingCollectionTag.setImageResource(R.mipmap.no_collection_circle_logo)
        } else {
            imageGapFillingCollectionTag.setImageResource(R.mipmap.have_collection_circle_logo)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textNextQuestion -> {
                // The blank-text check comes first, so clearing the field after a submit also
                // blocks moving on.
                if (editGapFillingAnswerContent.text.toString().trim().isEmpty()) {
                    ToastHelper.showToast("请输入您的答案")
                } else if (isSubmitGapFillingAnswer) {
                    EventBusHelper.post(NextQuestionEvent())
                } else {
                    ToastHelper.showToast("请您先提交答案")
                }
            }
            R.id.textPreQuestion -> {
                EventBusHelper.post(PreQuestionEvent())
            }
            R.id.imageGapFillingCollectionTag -> {
                // The branch follows the cached flag rather than the icon, so both must be changed
                // together.
                if (isCollectedQuestion) {
                    cancelCollectQuestions()
                } else {
                    collectQuestions()
                }
            }
            R.id.btnSubmitGapFillingAnswer -> {
                submitWrongTopicGapFillingAnswer()
            }
            R.id.relativeSubjectImage1 -> {
                // Assumes the fragment is attached to a BaseActivity: the non-null assertion or
                // the cast throws otherwise. The picker is asked for 1 item and only the first
                // result is used.
                PhotoPickerHelper.pick(
                    activity!! as BaseActivity, 1,
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onCancel() {
                        }

                        override fun onResult(result: MutableList<LocalMedia>?) {
                            // A null result or a cancel leaves the previous path and preview in
                            // place; choosing again replaces the slot's path.
                            if (result != null) {
                                gapFillingImage1 = result[0].path
                                ImageLoader.load(subjectImage1, result[0].path, subjectImage1)
                            }
                        }

                    })
            }
            R.id.relativeSubjectImage2 -> {
                PhotoPickerHelper.pick(
                    activity!! as BaseActivity, 1,
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onCancel() {
                        }

                        override fun onResult(result: MutableList<LocalMedia>?) {
                            if (result != null) {
                                gapFillingImage2 = result[0].path
                                ImageLoader.load(subjectImage2, result[0].path, subjectImage2)
                            }
                        }

                    })
            }
            R.id.relativeSubjectImage3 -> {
                PhotoPickerHelper.pick(
                    activity!! as BaseActivity, 1,
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onCancel() {
                        }

                        override fun onResult(result: MutableList<LocalMedia>?) {
                            if (result != null) {
                                gapFillingImage3 = result[0].path
                                ImageLoader.load(subjectImage3, result[0].path, subjectImage3)
                            }
                        }

                    })
            }
        }
    }

    /**
     * 取消收藏题目
     */
    private fun cancelCollectQuestions() {
        // Sends the same type "2" as collectQuestions. The loading dialog is closed in all three
        // callbacks, and a null success body leaves the flag and icon unchanged.
        showLoadingDialog("正在取消收藏该题目...")
        RequestHelper.request(
            ApiClient.getApiService().cancelCollect(
                id = questionId, type = "2"
            ), this, object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        imageGapFillingCollectionTag.setImageResource(R.mipmap.have_collection_circle_logo)
                        isCollectedQuestion = false
                    }
                }

                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * 收藏题目
     */
    private fun collectQuestions() {
        // Mirrors cancelCollectQuestions: the icon and flag are switched only after a non-null
        // success body.
        showLoadingDialog("正在收藏该题目...")
        RequestHelper.request(
            ApiClient.getApiService().collect(
                type = "2", id = questionId
            ), this, object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        ToastHelper.showToast(bean.msg)
                        imageGapFillingCollectionTag.setImageResource(R.mipmap.no_collection_circle_logo)
                        isCollectedQuestion = true
                    }
                }

                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * 提交答案
     */
    private fun submitWrongTopicGapFillingAnswer() {
        // Checked again here because the submit button can be pressed without going through the
        // Next check.
        if (editGapFillingAnswerContent.text.toString().trim().isEmpty()) {
            ToastHelper.showToast("请输入您的答案")
        } else {
            showLoadingDialog("正在提交填空题答案...")
            subjectImagesList.clear()
            subjectImagesList.add(gapFillingImage1)
            subjectImagesList.add(gapFillingImage2)
            subjectImagesList.add(gapFillingImage3)
            // Each map entry becomes one multipart part keyed by its map key.
            val parts = HashMap<String, RequestBody>()
            parts["id"] = RequestBody.create(MediaType.parse("text/*"), questionId)
            LogUtils.e("questionId", questionId)
            parts["daan"] = RequestBody.create(
                MediaType.parse("text/*"),
                editGapFillingAnswerContent.text.toString().trim()
            )
            parts["uid"] = RequestBody.create(
                MediaType.parse("text/*"),
                SPStaticUtils.getString("ID", "-1")
            )
            // Blank slots are skipped without renumbering. A single image in slot 3 is sent as
            // daan22 only, and slot 1 with a file a.jpg gives the key daan20"; filename="a.jpg.
            for ((slot, item) in subjectImagesList.withIndex()) {
                if (item.isNotBlank()) {
                    val file = File(item)
                    // the part name carries the file name for the multipart upload
                    parts["daan2$slot\"; filename=\"${file.name}"] = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        File(item)
                    )
                }
            }
            RequestHelper.request(
                ApiClient.getApiService().getUploadGapFillingAnswer(
                    parts

                ), this, object : HttpCallback<PaperExercisesGapFillingResultBean>() {
                    override fun onSuccess(bean: PaperExercisesGapFillingResultBean?) {
                        dismissLoadingDialog()
                        if (bean != null) {
                            // These run before jieguo is checked, so any non-null result hides the
                            // button and unlocks Next, even for values other than 1 and 2.
                            btnSubmitGapFillingAnswer.visibility = GONE
                            isSubmitGapFillingAnswer = true
                            // jieguo 1 moves straight on to the next question. jieguo 2 stays on
                            // this question, bumps TopicSelectionActivity.wrongGapFillingCount and
                            // reveals the correct answer, rate and analysis. Any other value only
                            // hides the submit button.
                            if (bean.result.jieguo == 1) {
                                btnSubmitGapFillingAnswer.visibility = GONE
                                wrongTopicAnswerRight()
                                ToastHelper.showToast("答案正确")
                            } else if (bean.result.jieguo == 2) {
                                // A static counter on the activity, raised once per wrong result;
                                // nothing in this fragment reads or resets it.
                                TopicSelectionActivity.wrongGapFillingCount++
                                textRightRate.text = "${bean.result.wenti.zqlv}%"
                                // Uses the same http-or-relative rule as the question image in
                                // onResume, but loads through ImageLoader.
                                if (bean.result.wenti.tu5 != "" && bean.result.wenti.tu5 != null) {
                                    imageQuestionsDetailedAnswers.visibility = VISIBLE

                                    if (bean.result.wenti.tu5.startsWith("http")) {
                                        ImageLoader.load(
                                            imageQuestionsDetailedAnswers,
                                            bean.result.wenti.tu5,
                                            imageQuestionsDetailedAnswers
                                        )
                                    } else {
                                        ImageLoader.load(
                                            imageQuestionsDetailedAnswers,
                                            "https://api.exam-app.example" + bean.result.wenti.tu5,
                                            imageQuestionsDetailedAnswers
                                        )
                                    }
                                } else {
                                    imageQuestionsDetailedAnswers.visibility = GONE
                                }
                                ToastHelper.showToast("答案错误")
                                btnSubmitGapFillingAnswer.visibility = GONE
                                // 判断答案是否错误并且显示答案解析
                                testQuestionsDetailedAnswers.visibility = VISIBLE
                                relativeGapFillingDetailAnswerContainer.visibility = VISIBLE
                                linearRightGapFillingAnswerContainer.visibility = VISIBLE
                            }
                        }
                    }

                    // On error or failure the submit flag stays false, so Next keeps asking for a
                    // submit and the user can press submit again.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onFailure(bean: PaperExercisesGapFillingResultBean?) {
                        dismissLoadingDialog()
                    }
                }
            )
        }
    }

    /**
     * 提交错题
     */
    private fun wrongTopicAnswerRight() {
        // Reports the entry's id field, not the tid used as questionId. NextQuestionEvent is
        // posted only when this request succeeds. On error or failure the user stays on the
        // question, but Next still works because the submit flag is already set.
        showLoadingDialog("正在提交该错题...")
        RequestHelper.request(
            ApiClient.getApiService().submitWrongTopic(
                id = wrongTopicDoExerciseBean.result[questionIndex - 1].id
            ), this, object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    EventBusHelper.post(NextQuestionEvent())
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * Only defers to the base class; no view references or pending requests are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
