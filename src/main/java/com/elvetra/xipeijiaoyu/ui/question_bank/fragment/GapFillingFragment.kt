/*
 * Shows one question of a paper with a text box and three photo slots, and posts the typed answer
 * and any picked photos as one multipart request for marking. newInstance sets paper and index;
 * initData fills the views from question; onClick sends each slot tap to pickPhoto, which keeps
 * the chosen path in photoPaths. submitAnswer builds the parts from the text, the saved user id
 * and the filled slots. A successful reply sets isSubmitted, which lets the next button post
 * NextQuestionEvent. Collecting works as in ChoiceQuestionFragment, with state changing only in
 * the success callback.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SpanUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean
import com.elvetra.xipeijiaoyu.bean.PaperExercisesGapFillingResultBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.NextQuestionEvent
import com.elvetra.xipeijiaoyu.event.PreQuestionEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.PhotoPickerHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.fragment_gap_filling.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * One gap-filling question of a paper: the typed answer and up to three photos go to the server,
 * which marks the text; a right one moves on at once, a wrong one shows the key and the analysis.
 */
class GapFillingFragment : BaseFragment(), View.OnClickListener {
    /**
     * lateinit: reading it before newInstance has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paper: PaperExerciseBean.ResultBean
    /** 0-based position of this question in paper.list. */
    private var index = 0
    private var isCollectedQuestion = false
    /**
     * Set once a marking reply arrives; the next button checks it before posting
     * NextQuestionEvent.
     */
    private var isSubmitted = false
    /** The picked photo paths of the three slots ("" when empty). */
    private val photoPaths = arrayOf("", "", "")

    companion object {
        fun newInstance(paper: PaperExerciseBean.ResultBean, index: Int): GapFillingFragment =
            GapFillingFragment().apply {
                this.paper = paper
                this.index = index
            }
    }

    /**
     * Looked up on each use, so it always gives paper.list at index; an index outside the list
     * throws.
     */
    private val question get() = paper.list[index]

    override fun getLayoutId() = R.layout.fragment_gap_filling

    override fun initView() {}

    override fun initData() {
        setViewsOnClickListener(this, textNextQuestion, textPreQuestion, imageGapFillingCollectionTag, btnSubmitGapFillingAnswer,
            relativeSubjectImage1, relativeSubjectImage2, relativeSubjectImage3)
        // The label image is followed by two spaces and then the title, in one spanned text.
        SpanUtils.with(textTopicName).appendImage(R.mipmap.gap_filling_label).append("  ${question.title}").create()
        // The question image shows only when tu has content; a tu not starting with http gets the
        // API host prefix.
        imageTopic.isVisible = !question.tu.isNullOrEmpty()
        if (imageTopic.isVisible) {
            imageTopic.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
            imageTopic.setUrlImage(if (question.tu.startsWith("http")) question.tu else "https://api.example" + question.tu)
        }
        // Shown 1-based: index 0 of a 10-question paper reads 1 next to /10.
        textCurrentGapFillingIndex.text = (index + 1).toString()
        textTotalGapFillingNumber.text = "/${paper.list.size}"
        textPreQuestion.isVisible = index > 0
        // The key, the analysis and the rate are filled here; the wrong-answer branch of
        // submitAnswer is what makes their containers visible.
        textRightAnswer.text = question.answer
        testQuestionsDetailedAnswers.text = question.description
        textRightRate.text = "${question.zqlv}%"
        // Only is_collect 1 counts as collected.
        isCollectedQuestion = question.is_collect == 1
        imageGapFillingCollectionTag.setImageResource(if (isCollectedQuestion) R.mipmap.no_collection_circle_logo else R.mipmap.have_collection_circle_logo)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textNextQuestion -> if (isSubmitted) EventBusHelper.post(NextQuestionEvent()) else ToastHelper.showToast("请您先提交答案")
            R.id.textPreQuestion -> EventBusHelper.post(PreQuestionEvent())
            R.id.imageGapFillingCollectionTag -> collectQuestion(!isCollectedQuestion)
            R.id.btnSubmitGapFillingAnswer -> submitAnswer()
            // Each slot box picks into its own index of photoPaths and shows the pick in its own
            // image view.
            R.id.relativeSubjectImage1 -> pickPhoto(0, subjectImage1)
            R.id.relativeSubjectImage2 -> pickPhoto(1, subjectImage2)
            R.id.relativeSubjectImage3 -> pickPhoto(2, subjectImage3)
        }
    }

    /**
     * Opens the gallery for at most one picture; a new pick replaces the slot's old path, and
     * cancelling leaves the slot as it was.
     */
    private fun pickPhoto(slot: Int, shownIn: ImageView) {
        PhotoPickerHelper.pick(activity as BaseActivity, 1, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>?) {
                // A null or empty result changes nothing.
                if (!result.isNullOrEmpty()) {
                    photoPaths[slot] = result[0].path
                    ImageLoader.load(shownIn, result[0].path, shownIn)
                }
            }

            override fun onCancel() {}
        })
    }

    private fun submitAnswer() {
        // Trimmed, so whitespace alone counts as no answer and is refused before any request is
        // made.
        val answer = editGapFillingAnswerContent.text.toString().trim()
        if (answer.isEmpty()) {
            ToastHelper.showToast("请输入您的答案")
            return
        }
        // All plain-text parts share this media type.
        val text = MediaType.parse("text/*")
        val parts = HashMap<String, RequestBody>()
        parts["id"] = RequestBody.create(text, question.id)
        parts["daan"] = RequestBody.create(text, answer)
        // uid is the id that saveLoginInfo stored at login; if nothing is stored it sends -1.
        parts["uid"] = RequestBody.create(text, SPStaticUtils.getString("ID", "-1"))
        // Only filled slots are sent: photos in slots 0 and 2 give parts keyed from daan20 and
        // daan22, and an empty slot 1 sends nothing. For slot 1 and the path /x/a.jpg the key is
        // daan21"; filename="a.jpg, which ends up inside the part's name="…" header.
        photoPaths.forEachIndexed { slot, path ->
            if (path.isNotBlank()) {
                // The part name carries the file name, so the part is sent as a file.
                parts["daan2$slot\"; filename=\"${File(path).name}"] = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
            }
        }
        RequestHelper.request(ApiClient.getApiService().getUploadGapFillingAnswer(parts), this,
            object : HttpCallback<PaperExercisesGapFillingResultBean>() {
                override fun onSuccess(bean: PaperExercisesGapFillingResultBean?) {
                    // A reply without a result leaves isSubmitted false, so the user can submit
                    // again.
                    val result = bean?.result ?: return
                    // Set in both branches, so the next button works after a wrong answer as well.
                    isSubmitted = true
                    btnSubmitGapFillingAnswer.isVisible = false
                    // Only jieguo 1 counts as right; a right answer moves on at once without
                    // showing the key.
                    if (result.jieguo == 1) {
                        ToastHelper.showToast("答案正确")
                        EventBusHelper.post(NextQuestionEvent())
                    } else {
                        textRightRate.text = "${result.wenti.zqlv}%"
                        // The analysis image view is hidden when tu5 is empty and shown with the
                        // host-prefix rule when it is not.
                        imageQuestionsDetailedAnswers.isVisible = !result.wenti.tu5.isNullOrEmpty()
                        if (imageQuestionsDetailedAnswers.isVisible) {
                            ImageLoader.load(imageQuestionsDetailedAnswers,
                                if (result.wenti.tu5.startsWith("http")) result.wenti.tu5 else "https://api.example" + result.wenti.tu5,
                                imageQuestionsDetailedAnswers)
                        }
                        ToastHelper.showToast("答案错误")
                        testQuestionsDetailedAnswers.isVisible = true
                        relativeGapFillingDetailAnswerContainer.isVisible = true
                        linearRightGapFillingAnswerContainer.isVisible = true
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
                    imageGapFillingCollectionTag.setImageResource(if (collect) R.mipmap.no_collection_circle_logo else R.mipmap.have_collection_circle_logo)
                }
            })
    }
}
