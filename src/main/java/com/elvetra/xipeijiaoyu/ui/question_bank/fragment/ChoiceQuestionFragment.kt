/*
 * Shows one question of a paper as a list of options and sends the picked ones to the server for
 * marking. newInstance must set paper and index before the view is built, since initData reads
 * question through them. The options are copied into optionList, which the adapter draws and the
 * click listener edits in place. A successful marking reply sets isSubmitted, which freezes the
 * options and unlocks the next button. Moving between questions is only asked for, through
 * NextQuestionEvent and PreQuestionEvent on the event bus; whichever screen subscribes does the
 * paging.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.ui.question_bank.adapter.MultipleChoiceAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_choice_question.*

/**
 * One choice question of a paper (single or multiple choice). The answer is marked by the server;
 * a right one moves on at once, a wrong one shows the key and the analysis first.
 */
class ChoiceQuestionFragment : BaseFragment(), View.OnClickListener {
    // lateinit: reading it before newInstance has set it throws
    // UninitializedPropertyAccessException.
    private lateinit var paper: PaperExerciseBean.ResultBean
    /** 0-based position of this question in paper.list. */
    private var index = 0
    // Picks the title prefix and whether a tap replaces the selection or toggles the tapped
    // option.
    private var isSingleElection = true
    // Follows the server's collect state; it changes only in the success callback of
    // collectQuestion.
    private var isCollectedQuestion = false
    // Set once a marking reply arrives; after that, option taps are ignored and the next button
    // posts NextQuestionEvent.
    private var isSubmitted = false
    // The same list object the adapter draws, so selection and marking flags are written onto its
    // items and then redrawn with notifyDataSetChanged.
    private val optionList = ArrayList<PaperExerciseBean.ResultBean.ListBean.XuanxiangBean>()
    private val multipleChoiceAdapter = MultipleChoiceAdapter(optionList)

    companion object {
        // The values are set on the new instance's fields rather than in fragment arguments.
        fun newInstance(paper: PaperExerciseBean.ResultBean, index: Int, isSingleElection: Boolean): ChoiceQuestionFragment =
            ChoiceQuestionFragment().apply {
                this.paper = paper
                this.index = index
                this.isSingleElection = isSingleElection
            }
    }

    // Looked up on each use, so it always gives paper.list at index; an index outside the list
    // throws.
    private val question get() = paper.list[index]

    override fun getLayoutId() = R.layout.fragment_choice_question

    override fun initView() {}

    override fun initData() {
        // Every listed view is sent to onClick below, which picks the action by view id.
        setViewsOnClickListener(this, textNextQuestion, textPreQuestion, btnSubmitAnswer, imageCollectionQuestionTag)
        // One spanned text: the label image first, then the kind tag and the question title.
        SpanUtils.with(textTopicName).appendImage(R.mipmap.choice_question_label)
            .append((if (isSingleElection) "【单选题】" else "【多选题】") + question.title).create()
        // The question image shows only when tu has content; a tu not starting with http gets the
        // API host prefix.
        imageTopic.isVisible = !question.tu.isNullOrEmpty()
        if (imageTopic.isVisible) {
            imageTopic.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
            imageTopic.setUrlImage(if (question.tu.startsWith("http")) question.tu else "https://api.example" + question.tu)
        }
        // Shown 1-based: index 0 of a 10-question paper reads 1 next to /10.
        textCurrentQuestionIndex.text = (index + 1).toString()
        textQuestionTotalNumber.text = "/${paper.list.size}"
        // The first question has no previous one, so its back button is hidden.
        textPreQuestion.isVisible = index > 0
        // The key, the analysis and the rate are filled here; the wrong-answer branch of
        // submitAnswer is what makes their containers visible.
        textRightAnswer.text = question.answer
        testQuestionsDetailedAnswers.text = question.description
        textRightRate.text = "${question.zqlv}%"
        // Only is_collect 1 counts as collected; any other value counts as not collected.
        isCollectedQuestion = question.is_collect == 1
        imageCollectionQuestionTag.setImageResource(if (isCollectedQuestion) R.mipmap.no_collection_circle_logo else R.mipmap.have_collection_circle_logo)

        // Fills the list the adapter already holds with this question's options.
        optionList.addAll(question.xuanxiang)
        multipleChoiceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Once marked, taps no longer change the picks. Trace: in multiple choice, tapping B
            // with A picked leaves A and B picked and a second tap on B unpicks it; in single
            // choice the same first tap leaves only B picked.
            if (!isSubmitted) {
                // Single choice keeps one option picked; multiple choice toggles the tapped one.
                optionList.forEachIndexed { i, option ->
                    if (i == position) option.isSelected = isSingleElection || !option.isSelected
                    else if (isSingleElection) option.isSelected = false
                }
                // The whole list is redrawn, since a single-choice tap may have cleared a
                // different row.
                multipleChoiceAdapter.notifyDataSetChanged()
            }
            }
        })
        multipleChoiceRV.adapter = multipleChoiceAdapter
    }

    /** The picked options' names, sorted and joined: "A,C". */
    private fun selectedAnswers() = optionList.filter { it.isSelected }.map { it.xxname }.sorted().joinToString(",")

    override fun onClick(v: View?) {
        when (v?.id) {
            // Moving on waits for marking; going back is always allowed.
            R.id.textNextQuestion -> if (isSubmitted) EventBusHelper.post(NextQuestionEvent()) else ToastHelper.showToast("请先提交答案")
            R.id.textPreQuestion -> EventBusHelper.post(PreQuestionEvent())
            R.id.btnSubmitAnswer -> submitAnswer()
            // Asks the server for the opposite of the current collect state.
            R.id.imageCollectionQuestionTag -> collectQuestion(!isCollectedQuestion)
        }
    }

    private fun submitAnswer() {
        // Sorted before joining, so the order of tapping does not matter: picking C and then A
        // still sends A,C.
        val answers = selectedAnswers()
        // With nothing picked, no request is made.
        if (answers.isEmpty()) {
            ToastHelper.showToast("请选择您的答案")
            return
        }
        // qid carries the question id and daan the joined option names.
        RequestHelper.request(ApiClient.getApiService().submitAnswer(qid = question.id, daan = answers), this,
            object : HttpCallback<PaperExercisesGapFillingResultBean>() {
                override fun onSuccess(bean: PaperExercisesGapFillingResultBean?) {
                    // A reply without a result leaves isSubmitted false, so the user can submit
                    // again.
                    val result = bean?.result ?: return
                    // Set in both branches, so the options freeze and the next button works after
                    // a wrong answer as well.
                    isSubmitted = true
                    btnSubmitAnswer.isVisible = false
                    // Only jieguo 1 counts as right; any other value takes the wrong-answer
                    // branch.
                    if (result.jieguo == 1) {
                        ToastHelper.showToast("答案正确")
                        // A right answer moves on at once, without showing the key.
                        EventBusHelper.post(NextQuestionEvent())
                    } else {
                        // Every option now shows whether it is right; the picked ones are listed.
                        optionList.forEach { it.isMakingSureAnswer = true }
                        multipleChoiceAdapter.notifyDataSetChanged()
                        // Shows the picks separated by spaces: A,C becomes A C.
                        textYouChoose.text = answers.replace(",", " ")
                        // The rate shown at start is replaced with the figure from the marking
                        // reply.
                        textRightRate.text = "${result.wenti.zqlv}%"
                        // The analysis image loads only when tu5 has content, with the same
                        // host-prefix rule as the question image.
                        if (!result.wenti.tu5.isNullOrEmpty()) {
                            ImageLoader.load(imageQuestionsDetailedAnswers,
                                if (result.wenti.tu5.startsWith("http")) result.wenti.tu5 else "https://api.example" + result.wenti.tu5,
                                imageQuestionsDetailedAnswers)
                        }
                        ToastHelper.showToast("答案错误")
                        linearRightAnswerContainer.isVisible = true
                        relativeQuestionDetailedAnswerContainer.isVisible = true
                        testQuestionsDetailedAnswers.isVisible = true
                    }
                }
            })
    }

    private fun collectQuestion(collect: Boolean) {
        val api = ApiClient.getApiService()
        // The same type and id go to either request; collect only chooses which one is sent.
        RequestHelper.request(if (collect) api.collect(type = "2", id = question.id) else api.cancelCollect(type = "2", id = question.id), this,
            object : HttpCallback<ErrorBean>() {
                override fun onSuccess(bean: ErrorBean?) {
                    ToastHelper.showToast(bean?.msg)
                    // The state and the icon change only here, in onSuccess.
                    isCollectedQuestion = collect
                    imageCollectionQuestionTag.setImageResource(if (collect) R.mipmap.no_collection_circle_logo else R.mipmap.have_collection_circle_logo)
                }
            })
    }
}
