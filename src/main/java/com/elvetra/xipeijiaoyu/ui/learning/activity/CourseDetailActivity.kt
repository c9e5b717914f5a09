/*
 * Shows one course's detail screen. It reads the course id from the launching intent, fetches the
 * course detail, and fills the header, the collect toggle, the buy-all button and the video
 * player. It also posts the result over EventBus for the tab fragments to render. When the first
 * section is not marked "2", it fetches chapter data for the current section and repaints through
 * dealWithCourseDetailData. Section taps arrive as SectionPlayEvent, which moves
 * courseListPosition and refetches; a bulk purchase event or a RESULT_OK return reloads
 * everything. isFromUserStart, set by the player callbacks, decides whether moving the app bar
 * pauses or resumes playback.
 */
package com.elvetra.xipeijiaoyu.ui.learning.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.coorchice.library.SuperTextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ktx.immersionBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.callback.AppBarStateChangeListener
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.callback.VideoCallback
import com.elvetra.xipeijiaoyu.event.BuyInBulkSuccessEvent
import com.elvetra.xipeijiaoyu.event.CourseDetailEvent
import com.elvetra.xipeijiaoyu.event.SectionPlayEvent
import com.elvetra.xipeijiaoyu.ui.learning.fragment.ChapterDetailFragment
import com.elvetra.xipeijiaoyu.ui.learning.fragment.CourseDetailFragment
import com.elvetra.xipeijiaoyu.ui.learning.fragment.EvaluationFragment
import com.elvetra.xipeijiaoyu.ui.log_in_register.activity.LogInActivity
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper

import kotlinx.android.synthetic.main.activity_course_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * The three fragments are created once with the activity, and these same instances are handed
     * to the pager. Their order here must match the title order given in initTabLayout.
     */
    private val courseDetailFragment = CourseDetailFragment()
    private val chapterDetailFragment = ChapterDetailFragment()
    private val evaluationFragment = EvaluationFragment()
    private val courseDetailFragmentList: List<BaseFragment> =
        listOf(courseDetailFragment, chapterDetailFragment, evaluationFragment)
    /**
     * Recomputed on every detail render. If the section list is empty, the loop never runs and the
     * previous value (initially false) stays.
     */
    private var isBuyAll = false
    private lateinit var evaluateCourseDialog: UIAlertDialog
    private lateinit var purchaseCourseTipDialog: UIAlertDialog
    /**
     * Index into bean.result.section for the section being shown. It starts at 0 and is replaced
     * only by SectionPlayEvent; it picks the video URL and the chapter id to fetch.
     */
    private var courseListPosition: Int = 0
    private var purchaseCourse = false
    private lateinit var evaluateCourseDialogView: View
    /**
     * Becomes true once the player is prepared while a TOKEN is stored. It is cleared on play
     * error, on auto-complete and when another section is chosen. The app-bar listener pauses or
     * resumes video only while it is true.
     */
    private var isFromUserStart:Boolean=false

    override fun getLayoutId(): Int = R.layout.activity_course_detail

    override fun initView(savedInstanceState: Bundle?) {
        immersionBar {
            transparentStatusBar()
            fitsSystemWindows(false)
            statusBarDarkFont(false)
        }

        imageCourseDetailBack.setOnClickListener {
            ActivityUtils.finishActivity(this)
        }
        imageCourseDetailBackOther.setOnClickListener {
            ActivityUtils.finishActivity(this)
        }

        // Only a logged-in user reaches AppUtils.jump with courseId. dealWithCourseDetailData
        // disables this container once every section is bought.
        linearBuyInBulkContainer.setOnClickListener {
            if (AppUtils.isLogin()) {
                AppUtils.jump(this,courseId)
            }
        }

        textAtOnceBuyCourse.setOnClickListener {
            if (AppUtils.isLogin()) {
                ToastHelper.showToast("该章节还未购买")
                // The tip offers 立即购买, which opens the buying screen.
                purchaseCourseTipDialog.show()
            }
        }

        // Routes llCollection taps to onClick below, where the current label decides between
        // collecting and cancelling.
        setViewsOnClickListener(this, llCollection)

        // courseId must be set here, before initData runs getCourseDetailData, because every
        // request reads it. A missing extra yields 0 and so the string "0", and a null intent
        // throws on the !!.
        courseId = intent!!.getIntExtra("id", 0).toString()
        // Inflated before initEvaluateCourseDialog, which passes this view to its builder;
        // reversing the order would read an uninitialized lateinit.
        evaluateCourseDialogView = View.inflate(this, R.layout.evaluate_course_dialog_layout, null)
        // The player's own back button is hidden because the screen has its own back images above.
        courseDetailVideoView.backButton.visibility = View.GONE
        initTabLayout()
        initEvaluateCourseDialog()
        initPurchaseCourseTipDialog()
        // On expansion (state 0) the status bar is transparent with light font. Collapsed (1) and
        // intermediate (2) both fit system windows on a white background with dark font. Video
        // follows the bar: it resumes when expanded and pauses otherwise, but only for playback
        // that isFromUserStart marks as started.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: Int) {
                when (state) {
                    0 -> {
                        //展开状态
                        immersionBar {
                            transparentStatusBar()
                            fitsSystemWindows(false)
                            statusBarDarkFont(false)
                        }
                        LogUtils.e("CoordinatorLayout", "EXPANDED")
                        if(isFromUserStart){
                            courseDetailVideoView.onVideoResume(true)
                        }
                    }
                    1 -> {
                        //折叠状态
                        LogUtils.e("CoordinatorLayout", "COLLAPSED")
                        immersionBar {
                            transparentStatusBar()
                            fitsSystemWindows(true, android.R.color.white)
                            statusBarDarkFont(true)
                        }
                        if(isFromUserStart){
                            courseDetailVideoView.onVideoPause()
                        }
                    }
                    2 -> {
                        //中间状态
                        immersionBar {
                            transparentStatusBar()
                            fitsSystemWindows(true, android.R.color.white)
                            statusBarDarkFont(true)
                        }
                        LogUtils.e("CoordinatorLayout", "INTERMEDIATE")
                        if(isFromUserStart){
                            courseDetailVideoView.onVideoPause()
                        }
                    }
                }
            }
        })
    }

    /**
     * The same call also serves as the reload after a bulk purchase event or a successful activity
     * result.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getCourseDetailData()
    }

    /**
     * The dialog can't be dismissed by back or outside touch, so only its two buttons close it.
     * Cancel has no listener and just closes, while the positive button passes courseId to
     * AppUtils.jump.
     */
    private fun initPurchaseCourseTipDialog() {
        purchaseCourseTipDialog =
            UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示")
                .setMessage("当前章节暂未购买，无法观看！")
                .setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true)
                .setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消观看", null)
                .setPositiveButton("立即购买", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        AppUtils.jump(this@CourseDetailActivity,courseId)
                    }
                })
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
                .create()
    }

    /**
     * Requires evaluateCourseDialogView to be inflated already, which initView does just before.
     */
    private fun initEvaluateCourseDialog() {
        evaluateCourseDialog =
            UIAlertDialog.DividerIOSBuilder(this)
                .setView(evaluateCourseDialogView)
                .create()
    }

    private fun initTabLayout() {
        courseDetailViewPager.adapter = CourseDetailPagerAdapter(
            supportFragmentManager,
            courseDetailFragmentList,
            listOf("详情", "目录", "评价")
        )
        // With only three pages, a limit of 3 keeps every page attached, so no fragment is torn
        // down and rebuilt while swiping between tabs.
        courseDetailViewPager.offscreenPageLimit = 3
        courseDetailTab.setupWithViewPager(courseDetailViewPager)
    }

    /**
     * Playback resumes only when a non-empty TOKEN is stored, so a logged-out user returning to
     * the screen does not restart the video.
     */
    override fun onResume() {
        super.onResume()
        if (SPStaticUtils.getString("TOKEN", "") != "") {
            courseDetailVideoView.onVideoResume()
        }
    }

    /**
     * Unlike onResume, pausing is unconditional.
     */
    override fun onPause() {
        super.onPause()
        courseDetailVideoView.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player held by GSYVideoManager, not only this screen's view.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * The collect label doubles as state. "已收藏" leads to cancelling and "收藏课程" leads to
     * collecting, and any other text does nothing. The label is written by the detail renderers
     * and by the two collect callbacks.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llCollection -> {
                if (AppUtils.isLogin()){
                    if (textCollectionText.text.toString() == "已收藏") {
                        cancelCollect()
                    } else if (textCollectionText.text.toString() == "收藏课程") {
                        collectCourse()
                    }
                }

            }
        }
    }

    /**
     * Placeholder until initView overwrites it from the intent extra.
     */
    private var courseId = "0"
    /**
     * Sends type "3" with courseId. On success it shows the server msg and switches logo, label
     * and colour to the collected state, which flips onClick's next branch. The loading dialog is
     * dismissed on the success, complete and error paths.
     */
    private fun collectCourse() {
        showLoadingDialog("正在收藏该课程...")
        RequestHelper.request(
            ApiClient.getApiService().collect(
                type = "3",
                id = courseId
            ), this,
            object : HttpCallback<ErrorBean>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }

                override fun onComplete(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        ToastHelper.showToast(it.msg)

                        imageCollectionLogo.setImageResource(R.mipmap.collection_logo)
                        textCollectionText.text = "已收藏"
                        textCollectionText.setTextColor(ColorUtils.string2Int("#333333"))
                    }
                }
            })
    }

    /**
     * Mirror of collectCourse with the same type "3". On success it restores the uncollected logo,
     * label and grey colour so the next tap collects again.
     */
    private fun cancelCollect() {
        showLoadingDialog("正在取消收藏该课程...")
        RequestHelper.request(
            ApiClient.getApiService().cancelCollect(
                id = courseId,
                type = "3"
            ), this,
            object : HttpCallback<ErrorBean>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }

                override fun onComplete(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        ToastHelper.showToast(it.msg)

                        imageCollectionLogo.setImageResource(R.mipmap.have_collection_logo)
                        textCollectionText.text = "收藏课程"
                        textCollectionText.setTextColor(ColorUtils.string2Int("#999999"))
                    }
                }
            })
    }

    /**
     * Fetches the course by courseId. A non-null response goes to
     * dealWithCourseDetailBySelectionId, while a null bean only closes the loading dialog.
     */
    private fun getCourseDetailData() {
        showLoadingDialog("正在获取课程详情数据...")
        RequestHelper.request(
            ApiClient.getApiService().getCourseDetail(courseId), this,
            object : HttpCallback<CourseDetailBean>() {
                override fun onComplete(bean: CourseDetailBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: CourseDetailBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        dealWithCourseDetailBySelectionId(bean)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Runs on every render, so the player is reconfigured and a fresh SuperTextView thumbnail is
     * created each time. The cover URL is shown both as the player thumbnail and in STImgShow, and
     * an empty videoUrl is passed through unchanged when the course has no sections.
     */
    private fun initVideoPlayer(videoUrl: String, coverImageUrl: String) {
        LogUtils.i("initVideoPlayer","INTERMEDIATE:$videoUrl")
        courseDetailVideoView.setShowFullAnimation(true)
        courseDetailVideoView.setAutoFullWithSize(true)
        courseDetailVideoView.setRotateViewAuto(true)
        courseDetailVideoView.setIsTouchWiget(true)

        val imageView = SuperTextView(this)
        courseDetailVideoView.thumbImageView = imageView
        imageView.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
        imageView.setUrlImage(coverImageUrl)
        //          设置图片的scaleType
        STImgShow.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
        STImgShow.setUrlImage(coverImageUrl)
        courseDetailVideoView.setUp(videoUrl, true, null)
        // The fullscreen button is rebound here so it always enters window fullscreen from this
        // activity.
        courseDetailVideoView.fullscreenButton.setOnClickListener {
            courseDetailVideoView.startWindowFullscreen(this, false, true)
        }
        // Playback is gated on login. Preparing without a TOKEN opens LogInActivity and pauses,
        // and onStartPrepared pauses when AppUtils.isLogin() is false. With a TOKEN, onPrepared
        // marks the play as user-started, and errors or completion clear that mark.
        courseDetailVideoView.setVideoAllCallBack(object : VideoCallback() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                if (SPStaticUtils.getString("TOKEN", "") != "") {
                    isFromUserStart=true
                }else{
                    ActivityUtils.startActivity(LogInActivity::class.java)
                    courseDetailVideoView.onVideoPause()
                }
            }

            override fun onPlayError(url: String?, vararg objects: Any?) {
                if (SPStaticUtils.getString("TOKEN", "") == "") {
                    ActivityUtils.startActivity(LogInActivity::class.java)
                    courseDetailVideoView.onVideoPause()
                }else{
                    isFromUserStart=false
                }
            }

            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                if (!AppUtils.isLogin()) {
                    courseDetailVideoView.onVideoPause()
                }
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                if (SPStaticUtils.getString("TOKEN", "") != "") {
                    isFromUserStart=false
                }
            }
        })
    }

    /**
     * Renders using the section at courseListPosition for both the video and the purchase check.
     * For example, with position 2 and section[2].is_mai "2", the no-purchase container shows and
     * the play container hides.
     */
    private fun dealWithCourseDetailData(bean: CourseDetailBean) {
        textCourseTitle.text = bean.result.xiang.title
        textCourseDesc.text = bean.result.xiang.keywords
        textCourseTotalPrice.text = "￥${bean.result.xiang.price}"
        // The video comes from the chosen section's imgurl and the cover from the course's imgurl,
        // both appended to the same host.
        if (bean.result.section.size > 0) {
            initVideoPlayer(
                "https://api.coursehost.example${bean.result.section[courseListPosition].imgurl}", "https://api.coursehost.example${bean.result.xiang.imgurl}"
            )
        }else{
            initVideoPlayer(
                "", "https://api.coursehost.example${bean.result.xiang.imgurl}"
            )
        }
        //取消、收藏课程
        if (bean.result.is_sc == "1") {
            imageCollectionLogo.setImageResource(R.mipmap.collection_logo)
            textCollectionText.text = "已收藏"
            textCollectionText.setTextColor(ColorUtils.string2Int("#333333"))
        } else if (bean.result.is_sc == "2") {
            imageCollectionLogo.setImageResource(R.mipmap.have_collection_logo)
            textCollectionText.text = "收藏课程"
            textCollectionText.setTextColor(ColorUtils.string2Int("#999999"))
        }
        //浏览量 & 购买量
        textCoursePurchaseQuantityAndBrowseVolume.text =
            "浏览量:${bean.result.xiang.view}次  购买量:${bean.result.xiang.buynum}次"
        // Two posts go out: the raw result, then the same result paired with courseListPosition in
        // a CourseDetailEvent.
        EventBusHelper.post(bean.result)
        EventBusHelper.post(CourseDetailEvent(bean.result, courseListPosition))
        // Any is_mai other than "2" counts as bought and shows the player. With no sections,
        // neither container's visibility is touched.
        if (bean.result.section.size > 0) {
            if (bean.result.section[courseListPosition].is_mai != "2") {
                relativeNoPurchaseCourseContainer.visibility = View.GONE
                relativeCoursePlayContainer.visibility = View.VISIBLE
            } else {
                relativeNoPurchaseCourseContainer.visibility = View.VISIBLE
                relativeCoursePlayContainer.visibility = View.GONE
            }
        }
        // "2" marks a chapter that has not been bought
        for (chapter in bean.result.section) {
            if (chapter.is_mai == "2") {
                isBuyAll = false
                break
            }
            isBuyAll = true
        }
        // Once every section is bought, the container turns grey and is disabled, so its click
        // listener no longer fires.
        if (isBuyAll) {
            linearBuyInBulkContainer.setBackgroundColor(ColorUtils.string2Int("#666666"))
            imageBuyInBulkLogo.visibility = View.GONE
            textBuyChapters.text = "已全部购买"
            linearBuyInBulkContainer.isEnabled = false
        } else {
            linearBuyInBulkContainer.setBackgroundColor(ColorUtils.string2Int("#EE3B45"))
            imageBuyInBulkLogo.visibility = View.VISIBLE
            textBuyChapters.text = "立即购买"
            linearBuyInBulkContainer.isEnabled = true
        }
    }

    /**
     * First render after a course fetch. The video and the purchase check use section 0, not
     * courseListPosition. If section 0 is not "2", it requests chapter data for the section at
     * courseListPosition, and that response repaints the screen through dealWithCourseDetailData.
     * In that case the player is set up twice.
     */
    private fun dealWithCourseDetailBySelectionId(bean: CourseDetailBean) {
        textCourseTitle.text = bean.result.xiang.title
        textCourseDesc.text = bean.result.xiang.keywords
        textCourseTotalPrice.text = "￥${bean.result.xiang.price}"
        if (bean.result.section.size > 0) {
            initVideoPlayer(
                "https://api.coursehost.example${bean.result.section[0].imgurl}", "https://api.coursehost.example${bean.result.xiang.imgurl}"
            )
        }else{
            initVideoPlayer(
                "", "https://api.coursehost.example${bean.result.xiang.imgurl}"
            )
        }
        //取消、收藏课程
        if (bean.result.is_sc == "1") {
            imageCollectionLogo.setImageResource(R.mipmap.collection_logo)
            textCollectionText.text = "已收藏"
            textCollectionText.setTextColor(ColorUtils.string2Int("#333333"))
        } else if (bean.result.is_sc == "2") {
            imageCollectionLogo.setImageResource(R.mipmap.have_collection_logo)
            textCollectionText.text = "收藏课程"
            textCollectionText.setTextColor(ColorUtils.string2Int("#999999"))
        }
        //浏览量 & 购买量
        textCoursePurchaseQuantityAndBrowseVolume.text =
            "浏览量:${bean.result.xiang.view}次  购买量:${bean.result.xiang.buynum}次"
        EventBusHelper.post(bean.result)
        EventBusHelper.post(CourseDetailEvent(bean.result, courseListPosition))
        if (bean.result.section.size > 0) {
            if (bean.result.section[0].is_mai != "2") {
                purchaseCourse = true
                relativeNoPurchaseCourseContainer.visibility = View.GONE
                relativeCoursePlayContainer.visibility = View.VISIBLE

                getCourseDetailBySelectionId(bean.result.section[courseListPosition].id)
            } else {
                purchaseCourse = false
                relativeNoPurchaseCourseContainer.visibility = View.VISIBLE
                relativeCoursePlayContainer.visibility = View.GONE
            }
        }
        // "2" marks a chapter that has not been bought
        for (chapter in bean.result.section) {
            if (chapter.is_mai == "2") {
                isBuyAll = false
                break
            }
            isBuyAll = true
        }
        if (isBuyAll) {
            linearBuyInBulkContainer.setBackgroundColor(ColorUtils.string2Int("#666666"))
            imageBuyInBulkLogo.visibility = View.GONE
            textBuyChapters.text = "已全部购买"
            linearBuyInBulkContainer.isEnabled = false
        } else {
            linearBuyInBulkContainer.setBackgroundColor(ColorUtils.string2Int("#EE3B45"))
            imageBuyInBulkLogo.visibility = View.VISIBLE
            textBuyChapters.text = "立即购买"
            linearBuyInBulkContainer.isEnabled = true
        }
    }

    /**
     * Asks getChapterList for one section id. The response is parsed as a CourseDetailBean and
     * rendered by dealWithCourseDetailData, which honours courseListPosition.
     */
    private fun getCourseDetailBySelectionId(selectionId: String) {
        showLoadingDialog("正在获取章节数据...")
        RequestHelper.request(
            ApiClient.getApiService().getChapterList(id = selectionId), this,
            object : HttpCallback<CourseDetailBean>() {
                override fun onComplete(bean: CourseDetailBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: CourseDetailBean?) {
                    dismissLoadingDialog()
                    bean?.let {
                        dealWithCourseDetailData(bean)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    dismissLoadingDialog()
                }
            })
    }

    /****************************************event bus*******************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBuyInBulkSuccessEvent(buyInBulkSuccessEvent: BuyInBulkSuccessEvent) {
        getCourseDetailData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSectionBeanEvent(sectionEvent: SectionPlayEvent) {
        // The flag is cleared and the position stored before the request, because the response
        // rendering reads courseListPosition to choose the video and the purchase state.
        isFromUserStart=false
        courseListPosition = sectionEvent.position
        getCourseDetailBySelectionId(sectionEvent.section.id)
    }

    companion object {
        /**
         * The extra key "id" and its Int type must match the getIntExtra call in initView, or the
         * screen loads course "0".
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, CourseDetailActivity::class.java)
            intent.putExtra("id", id)
            ActivityUtils.startActivity(intent)
        }
    }

    /****************************************ViewPager*******************************************/
    private class CourseDetailPagerAdapter(
        supportFragmentManager: FragmentManager,
        val courseDetailFragmentList: List<BaseFragment>,
        val titleList: List<String>
    ) :
        FragmentStatePagerAdapter(supportFragmentManager) {
        /**
         * Positions past 1 fall back to the third fragment. getCount returns the list size, and
         * getPageTitle indexes titleList directly, so titleList must be at least as long as the
         * fragment list.
         */
        override fun getItem(position: Int): BaseFragment {
            return when (position) {
                0 -> courseDetailFragmentList[0]
                1 -> courseDetailFragmentList[1]
                else -> courseDetailFragmentList[2]
            }
        }

        override fun getCount(): Int {
            return courseDetailFragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requestCode 0 with RESULT_OK triggers a full reload of the course detail.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            //返回成功刷新界面
            getCourseDetailData()
        }
    }
}
