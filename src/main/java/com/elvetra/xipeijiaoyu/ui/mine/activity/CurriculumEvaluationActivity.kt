/*
 * Lets the user score a course with a star rating and write a review, then sends both to the
 * server. start packs the course id, image URL and title into the launching Intent. initData reads
 * the image and title to fill the header, and the submit click reads the id when it sends.
 * evaluationCourse checks the rating and text before any request. On success the server message is
 * shown and the screen closes; on failure only the message is shown.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.aries.ui.view.radius.RadiusEditText
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class CurriculumEvaluationActivity : BaseActivity(), View.OnClickListener {

    /**
     * 提交评价
     */
    private fun evaluationCourse() {
        val evaluationRatingBar = findViewById<MaterialRatingBar>(R.id.evaluationRatingBar)!!
        // A rating of 0F means no star was picked; any non-zero rating passes.
        if (evaluationRatingBar.rating == 0F) {
            ToastHelper.showToast("请打分")
            return
        }

        val editEvaluationContent = findViewById<RadiusEditText>(R.id.editEvaluationContent)!!
        val evaluationContent = editEvaluationContent.text.toString()
        // The text is trimmed first, so whitespace-only input such as "   " is rejected.
        if (evaluationContent.trim().isEmpty()) {
            ToastHelper.showToast("请输入评价内容")
            return
        }

        // If the Intent has no course id, nothing is sent and no message appears.
        intent.getStringExtra(EXTRA_COURSE_ID)?.let {
            // The score is the float's string form: four stars is sent as "4.0".
            RequestHelper.request(
                // the first parameter of the API call is left at its default value
                ApiClient.getApiService().commentCourse(
                    courseId = it,
                    content = editEvaluationContent.text.toString().trim(),
                    score = evaluationRatingBar.rating.toString()
                ),
                this@CurriculumEvaluationActivity,
                object :
                    HttpCallback<ErrorBean>() {
                    override fun onSuccess(bean: ErrorBean?) {
                        // The screen closes only when the success bean is non-null; a null bean
                        // leaves it open with no toast.
                        bean?.let {
                            ToastHelper.showToast(it.msg)
                            ActivityUtils.finishActivity(this@CurriculumEvaluationActivity)
                        }
                    }

                    override fun onFailure(bean: ErrorBean?) {
                        bean?.let {
                            ToastHelper.showToast(it.msg)
                        }
                    }
                })
        }
    }

    override fun getLayoutId() = R.layout.activity_curriculum_evaluation

    override fun initView(savedInstanceState: Bundle?) {
        // Both the submit button and the back arrow are routed to this activity's onClick.
        setViewsOnClickListener(
            this,
            *arrayOf<View>(
                findViewById<View>(R.id.btnSubmitEvaluation)!!,
                findViewById<View>(R.id.imageCurriculumEvaluationBack)!!
            )
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The !! on the extras throws if the activity was started without them; start always
        // supplies all three.
        ImageLoader.load(
            owner = findViewById<ImageView>(R.id.imageCourseLogo)!!,
            url = intent.getStringExtra(EXTRA_COURSE_IMAGE)!!,
            target = findViewById<ImageView>(R.id.imageCourseLogo)!!
        )
        findViewById<AppCompatTextView>(R.id.textCourseTitle)!!.text =
            intent.getStringExtra(EXTRA_COURSE_TITLE)!!
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        when (view?.id) {
            R.id.btnSubmitEvaluation -> {
                evaluationCourse()
            }
            R.id.imageCurriculumEvaluationBack -> {
                ActivityUtils.finishActivity(this)
            }
        }
    }

    companion object {
        private const val EXTRA_COURSE_ID = "COURSE_ID"
        private const val EXTRA_COURSE_IMAGE = "COURSE_IMAGE"
        private const val EXTRA_COURSE_TITLE = "COURSE_TITLE"

        /**
         * The context is used only to build the Intent; ActivityUtils starts it.
         */
        fun start(context: Context, courseId: String, courseImage: String, courseTitle: String) {
            val intent = Intent(context, CurriculumEvaluationActivity::class.java)
            intent.putExtra(EXTRA_COURSE_ID, courseId)
            intent.putExtra(EXTRA_COURSE_IMAGE, courseImage)
            intent.putExtra(EXTRA_COURSE_TITLE, courseTitle)
            ActivityUtils.startActivity(intent)
        }
    }
}
