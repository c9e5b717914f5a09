/*
 * Shows one choice question from a wrong-answer practice set and handles answering it, favoriting
 * it and moving between questions. The whole set arrives as JSON in the arguments with a 1-based
 * index, is parsed once in onCreate, and onResume fills the views from result[questionIndex - 1].
 * Option taps keep two things in step: the isSelected flags on the shared option elements and
 * selectedAnswersList. Submitting sends the sorted, comma-joined choices; a right answer is then
 * sent on through submitWrongTopic before NextQuestionEvent is posted, while a wrong one reveals
 * the answer and marks every option confirmed. onResume uses the adapter, so it relies on initData
 * having run first.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusLinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.activity.WrongTopicChoiceQuestionActivity
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.WrongTopicMultipleChoiceAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper

class WrongTopicChoiceQuestionFragment : BaseFragment(), View.OnClickListener {
    /**
     * Parsed in onCreate from the argument JSON and read by onResume and wrongTopicAnswerRight; it
     * holds every question of the set, not just this one.
     */
    private lateinit var wrongTopicDoExerciseBean: WrongTopicDoExerciseBean
    /**
     * 1-based position in the set, so every lookup uses result[questionIndex - 1]; for example,
     * index 1 reads result[0] and hides the previous button.
     */
    private var questionIndex = 1
    /**
     * Total question count, shown only as the "/N" label next to the current index.
     */
    private var questionNumber = 1

    private var isSingleElection = true
    private lateinit var wrongTopicMultipleChoiceAdapter: WrongTopicMultipleChoiceAdapter
    /**
     * Option names the user has picked. It is kept in step with the isSelected flags by the click
     * listener and is sorted in place on submit.
     */
    private var selectedAnswersList = ArrayList<String>()

    /**
     * Empty until onResume copies the question's tid into it; collect, cancelCollect and
     * submitAnswer all send this value.
     */
    private var questionId: String = ""
    /**
     * Starts from the question's is_collect in onResume and is flipped only after a successful
     * collect or cancel reply, so it picks which request the next tap sends.
     */
    private var isCollectedQuestion = false
    private var isRight = false

    private var selectedPosition = 0

    /**
     * These hold the same element objects as the parsed bean, because onResume uses addAll. Flags
     * set on them therefore stay on the bean and survive a later refill.
     */
    private val optionList =
        ArrayList<WrongTopicDoExerciseBean.ResultBean.XuanxiangBean>()

    /**
     * Rebuilt from scratch on each submit, so a repeated submit never appends to the previous
     * answer string.
     */
    private lateinit var userAnswersStr: StringBuilder

    override fun getLayoutId() = R.layout.fragment_choice_question

    /**
     * requireArguments throws when no arguments were set, so this fragment has to be built through
     * newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().let {
            wrongTopicDoExerciseBean = GsonUtils.fromJson(it.getString(EXERCISE_BEAN_KEY), WrongTopicDoExerciseBean::class.java)
            questionIndex = it.getInt(QUESTION_INDEX_KEY)
            questionNumber = it.getInt(QUESTION_NUMBER_KEY)
            isSingleElection = it.getBoolean(IS_SINGLE_ELECTION_KEY)
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // Registers this fragment as the click handler for the four buttons, and onClick then
        // tells them apart by view id.
        setViewsOnClickListener(
            this,
            requireView().findViewById<SuperTextView>(R.id.textNextQuestion),
            requireView().findViewById<AppCompatImageView>(R.id.imageCollectionQuestionTag),
            requireView().findViewById<SuperTextView>(R.id.textPreQuestion),
            requireView().findViewById<SuperTextView>(R.id.btnSubmitAnswer)
        )

        // The adapter shares optionList, so changing isSelected on an element
        // and then calling notifyDataSetChanged redraws the options.
        wrongTopicMultipleChoiceAdapter =
            WrongTopicMultipleChoiceAdapter(optionList)
        // The position is an index into optionList, which is the adapter's own data, so
        // optionList[position] is the tapped option.
        wrongTopicMultipleChoiceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                selectedPosition = position

                // In single-choice mode a tap selects the tapped option and clears all the others,
                // so the list ends up holding exactly one name; tapping the same option again
                // leaves it selected.
                if (isSingleElection) {
                    for (i in optionList.indices) {
                        if (i == position) {
                            optionList[i].isSelected = true
                            // The contains check keeps a repeated tap on the selected option from
                            // adding its name twice.
                            if (!selectedAnswersList.contains(optionList[i].xxname)) selectedAnswersList.add(optionList[i].xxname)
                        } else {
                            optionList[i].isSelected = false
                            selectedAnswersList.remove(optionList[i].xxname)
                        }

                        LogUtils.e(
                            "isSelected",
                            optionList[i].isSelected,
                            i
                        )
                    }

                    wrongTopicMultipleChoiceAdapter.notifyDataSetChanged()

                } else {
                    // In multiple-choice mode each tap toggles one option. The flag is flipped
                    // first, and its new value decides whether the name is added or removed, so
                    // the list and the flags stay paired. For example, tapping A, C and then A
                    // again leaves ["C"].
                    optionList[position].isSelected =
                        !optionList[position].isSelected

                    wrongTopicMultipleChoiceAdapter.notifyDataSetChanged()

                    if (optionList[position].isSelected) {
                        selectedAnswersList.add(optionList[position].xxname)
                    } else {
                        selectedAnswersList.remove(optionList[position].xxname)
                    }
                }
                LogUtils.e(*arrayOf<Any>("selectedAnswersList", selectedAnswersList.toString()))
            }
        })
        // The adapter is attached only here, and onResume's notifyDataSetChanged depends on it
        // already existing.
        requireView().findViewById<RecyclerView>(R.id.multipleChoiceRV).adapter =
            wrongTopicMultipleChoiceAdapter
    }

    /**
     * Handles only the four views registered in initData; any other id falls through and nothing
     * happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textNextQuestion -> {
                // Moving on needs a selection first, and after that every option must have been
                // confirmed.
                if (selectedAnswersList.size == 0) {
                    ToastHelper.showToast("请选择相应的选项")
                } else {
                    var isAnswerSureAll: Boolean

                    // isAnswerSureAll ends true only when every option has isMakingSureAnswer set,
                    // which only the wrong-answer branch of submit sets. With an empty option list
                    // it stays false, so the toast is shown instead.
                    isAnswerSureAll = false
                    for (element in optionList) {
                        if (!element.isMakingSureAnswer) {
                            isAnswerSureAll = false
                            break
                        }
                        isAnswerSureAll = true
                    }

                    // After a right answer this button is not the way forward, because
                    // wrongTopicAnswerRight posts NextQuestionEvent on its own.
                    if (isAnswerSureAll) {
                        EventBusHelper.post(NextQuestionEvent())
                    } else {
                        ToastHelper.showToast("请先提交答案")
                    }
                }
            }
            // The current collected state decides which request the tap sends; the state and the
            // icon only change once the server replies successfully.
            R.id.imageCollectionQuestionTag -> {
                if (isCollectedQuestion) {
                    cancelCollectQuestions()
                } else {
                    collectQuestions()
                }
            }
            R.id.textPreQuestion -> {
                EventBusHelper.post(PreQuestionEvent())
            }
            R.id.btnSubmitAnswer -> {
                submitWrongTopicChoiceQuestionAnswer()
            }
        }
    }

    /**
     * Sends collect with type "2" for questionId. A null success body, an error or a failure only
     * closes the dialog, and the state stays unchanged.
     */
    private fun collectQuestions() {
        showLoadingDialog("正在收藏该题目...")
        RequestHelper.request(
            observable = ApiClient.getApiService()
                .collect(type = "2", id = questionId),
            lifecycle = this,
            httpCallback = object : HttpCallback<ErrorBean>() {
                override fun onSuccess(response: ErrorBean?) {
                    dismissLoadingDialog()
                    if (response != null) {
                        ToastHelper.showToast(response.msg)
                        // The icon swap and the flag change happen together, so the next tap sends
                        // cancelCollect.
                        requireView().findViewById<AppCompatImageView>(R.id.imageCollectionQuestionTag)
                            .setImageResource(R.mipmap.no_collection_circle_logo)
                        isCollectedQuestion = true
                    }
                }

                override fun onError(error: Throwable?) {
                    super.onError(error)
                    dismissLoadingDialog()
                }

                override fun onFailure(response: ErrorBean?) {
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * Mirrors collectQuestions with cancelCollect: on a non-null success it resets the icon and
     * clears isCollectedQuestion.
     */
    private fun cancelCollectQuestions() {
        showLoadingDialog("正在取消收藏该题目...")
        RequestHelper.request(
            observable = ApiClient.getApiService().cancelCollect(
                type = "2",
                id = questionId
            ),
            lifecycle = this,
            httpCallback = object : HttpCallback<ErrorBean>() {
                override fun onSuccess(response: ErrorBean?) {
                    dismissLoadingDialog()
                    if (response != null) {
                        ToastHelper.showToast(response.msg)
                        requireView().findViewById<AppCompatImageView>(R.id.imageCollectionQuestionTag)
                            .setImageResource(R.mipmap.have_collection_circle_logo)
                        isCollectedQuestion = false
                    }
                }

                override fun onError(error: Throwable?) {
                    super.onError(error)
                    dismissLoadingDialog()
                }

                override fun onFailure(response: ErrorBean?) {
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * Needs at least one selected option; otherwise only a toast is shown and no request goes out.
     */
    private fun submitWrongTopicChoiceQuestionAnswer() {
        if (selectedAnswersList.size == 0) {
            ToastHelper.showToast("请选择您的答案")
        } else {
            showLoadingDialog("正在提交选择题答案...")
            // Sorting makes the string independent of the order the options were tapped in; for
            // example, tapping C then A sends "A,C".
            selectedAnswersList.sort()
            userAnswersStr = StringBuilder()

            // Each name is followed by a comma except the one whose index is the last, so the
            // string has no trailing comma.
            selectedAnswersList.forEach {
                if (selectedAnswersList.indexOf(it) == selectedAnswersList.size - 1) {
                    userAnswersStr.append(it)
                } else {
                    userAnswersStr.append("$it,")
                }
            }

            LogUtils.e("submitWrongTopicChoiceQuestionAnswer", "" + questionId)
            LogUtils.e("submitWrongTopicChoiceQuestionAnswer::daan", "" + userAnswersStr.toString() + "")

            // The reply's result.jieguo picks the path: 1 means correct and leads to
            // wrongTopicAnswerRight, and any other value shows the answer on screen.
            RequestHelper.request(
                observable = ApiClient.getApiService()
                    .submitAnswer(qid = questionId, daan = userAnswersStr.toString()),
                lifecycle = this,
                httpCallback = object : HttpCallback<PaperExercisesGapFillingResultBean>() {
                    override fun onSuccess(response: PaperExercisesGapFillingResultBean?) {
                        dismissLoadingDialog()
                        if (response != null) {
                            requireView().findViewById<SuperTextView>(R.id.btnSubmitAnswer)
                                .isVisible = false

                            // The submit button is hidden before either path runs, so the same
                            // question cannot be submitted twice from this screen.
                            if (response.result.jieguo == 1) {
                                ToastHelper.showToast("答案正确")
                                wrongTopicAnswerRight()
                            } else {
                                // youChoice collects the selected names, each followed by a space;
                                // for example, A and C give "A C ".
                                var youChoice = ""
                                // Marking every option confirmed is what lets the next-question
                                // button pass its check. The adapter refresh below redraws the
                                // options in that state.
                                optionList.forEach {
                                    it.isMakingSureAnswer = true

                                    if (it.isSelected) {
                                        youChoice = "$youChoice${it.xxname} "
                                    }
                                }
                                requireView().findViewById<AppCompatTextView>(R.id.textYouChoose).text =
                                    youChoice
                                wrongTopicMultipleChoiceAdapter.notifyDataSetChanged()

                                // The right rate comes from the reply rather than from the bean,
                                // so it replaces the value onResume showed earlier.
                                val wrongRightRate =
                                    response.result.wenti.zqlv
                                requireView().findViewById<AppCompatTextView>(R.id.textRightRate).text =
                                    "$wrongRightRate%"
                                // This counts the wrong answer in the activity's shared count,
                                // since this path does not post NextQuestionEvent.
                                WrongTopicChoiceQuestionActivity.setWrongAnswerCount(WrongTopicChoiceQuestionActivity.getWrongAnswerCount() + 1)

                                ToastHelper.showToast("答案错误")
                                requireView().findViewById<SuperTextView>(R.id.btnSubmitAnswer).isVisible =
                                    false
                                requireView().findViewById<RadiusLinearLayout>(R.id.linearRightAnswerContainer).isVisible =
                                    true
                                requireView().findViewById<RelativeLayout>(R.id.relativeQuestionDetailedAnswerContainer)
                                    .isVisible = true
                                requireView().findViewById<AppCompatTextView>(R.id.testQuestionsDetailedAnswers).isVisible =
                                    true
                            }
                        }
                    }

                    override fun onError(error: Throwable?) {
                        super.onError(error)
                        dismissLoadingDialog()
                    }

                    override fun onFailure(response: PaperExercisesGapFillingResultBean?) {
                        dismissLoadingDialog()
                    }
                }
            )
        }
    }

    /**
     * Sends the id of result[questionIndex - 1] (its id, not the tid in questionId), and only a
     * success posts NextQuestionEvent. On an error or a failure the dialog closes and the user
     * stays on this question.
     */
    private fun wrongTopicAnswerRight() {
        showLoadingDialog("正在提交该错题...")
        RequestHelper.request(
            observable = ApiClient.getApiService()
                .submitWrongTopic(id = wrongTopicDoExerciseBean.result[questionIndex - 1].id),
            lifecycle = this,
            httpCallback = object : HttpCallback<ErrorBean>() {
                override fun onSuccess(response: ErrorBean?) {
                    dismissLoadingDialog()
                    EventBusHelper.post(NextQuestionEvent())
                }

                override fun onError(error: Throwable?) {
                    super.onError(error)
                    dismissLoadingDialog()
                }

                override fun onFailure(response: ErrorBean?) {
                    dismissLoadingDialog()
                }
            }
        )
    }

    /**
     * The screen is filled here, not in initView, so it is redrawn each time the fragment resumes.
     * Nothing happens while isVisible is false.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            // The two branches differ only in the bracketed type label that goes before the title;
            // the image handling is the same in both.
            if (isSingleElection) {
                SpanUtils.with(requireView().findViewById<AppCompatTextView>(R.id.textTopicName))
                    .appendImage(R.mipmap.choice_question_label)
                    .append("【单选题】" + wrongTopicDoExerciseBean.result[questionIndex - 1].title)
                    .create()

                // Null and empty both hide the image view. Any other value shows it.
                if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu != null && wrongTopicDoExerciseBean.result[questionIndex - 1].tu != "") {
                    requireView().findViewById<SuperTextView>(R.id.imageTopic).isVisible = true
                    // A value that starts with "http" is used as is, while any other value has the
                    // fixed host prefix put in front; for example, "/img/q.png" becomes the prefix
                    // followed by "/img/q.png".
                    if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu.startsWith("http")) {
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setUrlImage(wrongTopicDoExerciseBean.result[questionIndex - 1].tu)

                    } else {
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setUrlImage("https://api.quizapp.example" + wrongTopicDoExerciseBean.result[questionIndex - 1].tu)
                    }
                } else {
                    requireView().findViewById<SuperTextView>(R.id.imageTopic).isVisible = false
                }
            } else {
                SpanUtils.with(requireView().findViewById<AppCompatTextView>(R.id.textTopicName))
                    .appendImage(R.mipmap.choice_question_label)
                    .append("【多选题】" + wrongTopicDoExerciseBean.result[questionIndex - 1].title)
                    .create()

                if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu != null && wrongTopicDoExerciseBean.result[questionIndex - 1].tu != "") {
                    requireView().findViewById<SuperTextView>(R.id.imageTopic).isVisible = true
                    if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu.startsWith("http")) {
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setUrlImage(wrongTopicDoExerciseBean.result[questionIndex - 1].tu)

                    } else {
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                        requireView().findViewById<SuperTextView>(R.id.imageTopic)
                            .setUrlImage("https://api.quizapp.example" + wrongTopicDoExerciseBean.result[questionIndex - 1].tu)
                    }
                } else {
                    requireView().findViewById<SuperTextView>(R.id.imageTopic).isVisible = false
                }
            }
            // Shows the 1-based index over the total, such as "3" and "/10".
            requireView().findViewById<AppCompatTextView>(R.id.textCurrentQuestionIndex).text =
                questionIndex.toString()
            requireView().findViewById<AppCompatTextView>(R.id.textQuestionTotalNumber).text =
                "/$questionNumber"
            // The refill keeps optionList as the same list object, because the adapter was built
            // on it and would not see a new list.
            optionList.clear()
            optionList.addAll(wrongTopicDoExerciseBean.result[questionIndex - 1].xuanxiang)
            wrongTopicMultipleChoiceAdapter.notifyDataSetChanged()
            // The first question has nothing before it, so its previous button is hidden.
            if (questionIndex - 1 == 0) {
                requireView().findViewById<SuperTextView>(R.id.textPreQuestion).isVisible = false
            } else {
                requireView().findViewById<SuperTextView>(R.id.textPreQuestion).isVisible = true
            }
            // The right answer and the explanation are always filled in, but they stay hidden
            // until a wrong submit makes their containers visible.
            requireView().findViewById<AppCompatTextView>(R.id.textRightAnswer).text =
                wrongTopicDoExerciseBean.result[questionIndex - 1].answer
            requireView().findViewById<AppCompatTextView>(R.id.testQuestionsDetailedAnswers).text =
                wrongTopicDoExerciseBean.result[questionIndex - 1].description

            // The explanation image follows the same prefix rule as the question image, but a null
            // or empty value loads nothing and the view is not hidden.
            if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu5 != null) {
                if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu5 != "") {
                    if (wrongTopicDoExerciseBean.result[questionIndex - 1].tu5.startsWith("http")) {
                        ImageLoader.load(
                            requireView().findViewById<AppCompatImageView>(R.id.imageQuestionsDetailedAnswers),
                            wrongTopicDoExerciseBean.result[questionIndex - 1].tu5,
                            requireView().findViewById<AppCompatImageView>(R.id.imageQuestionsDetailedAnswers)
                        )

                    } else {
                        ImageLoader.load(
                            requireView().findViewById<AppCompatImageView>(R.id.imageQuestionsDetailedAnswers),
                            "https://api.quizapp.example" + wrongTopicDoExerciseBean.result[questionIndex - 1].tu5,
                            requireView().findViewById<AppCompatImageView>(R.id.imageQuestionsDetailedAnswers)
                        )
                    }
                }
            }

            requireView().findViewById<AppCompatTextView>(R.id.textRightRate).text =
                "${wrongTopicDoExerciseBean.result[questionIndex - 1].zqlv}%"
            // Every resume sets questionId again, so the favorite and submit requests always use
            // the question shown on screen.
            questionId = wrongTopicDoExerciseBean.result[questionIndex - 1].tid

            // Only an is_collect of 1 counts as collected, and any other value shows the
            // uncollected icon.
            isCollectedQuestion = wrongTopicDoExerciseBean.result[questionIndex - 1].is_collect == 1

            if (isCollectedQuestion) {
                requireView().findViewById<AppCompatImageView>(R.id.imageCollectionQuestionTag)
                    .setImageResource(R.mipmap.no_collection_circle_logo)
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.imageCollectionQuestionTag)
                    .setImageResource(R.mipmap.have_collection_circle_logo)
            }
        }
    }

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    companion object {
        private const val EXERCISE_BEAN_KEY = "WRONG_TOPIC_DO_EXERCISE_BEAN"
        private const val QUESTION_INDEX_KEY = "QUESTION_INDEX"
        private const val QUESTION_NUMBER_KEY = "QUESTION_NUMBER"
        private const val IS_SINGLE_ELECTION_KEY = "IS_SINGLE_ELECTION"

        /**
         * The values go into the arguments, which onCreate reads back, also in a fragment the
         * system rebuilds; a fragment created without this method throws there. questionIndex
         * must be between 1 and result.size.
         */
        fun newInstance(
            wrongTopicDoExerciseBean: WrongTopicDoExerciseBean,
            questionIndex: Int,
            questionNumber: Int,
            isSingleElection: Boolean
        ) =
            WrongTopicChoiceQuestionFragment().apply {
                // The bean is stored as a JSON string rather than an object, and onCreate rebuilds
                // it with GsonUtils.fromJson, so every fragment gets its own parsed copy.
                arguments = Bundle().apply {
                    putString(EXERCISE_BEAN_KEY, GsonUtils.toJson(wrongTopicDoExerciseBean))
                    putInt(QUESTION_INDEX_KEY, questionIndex)
                    putInt(QUESTION_NUMBER_KEY, questionNumber)
                    putBoolean(IS_SINGLE_ELECTION_KEY, isSingleElection)
                }
            }
    }
}
