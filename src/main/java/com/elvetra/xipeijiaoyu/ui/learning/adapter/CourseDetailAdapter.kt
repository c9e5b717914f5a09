/*
 * Lays out the course detail screen as a multi-type list. Row type 0 holds the video player and a
 * button that closes the activity. Type 1 has a layout but binds nothing. Type 2 holds a TabLayout
 * and ViewPager over three fragments. The fragments are created once per adapter and shared by
 * every pager adapter that a bind of row type 2 builds. The types map to layouts in init, so each
 * entity's item type must be 0, 1 or 2.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.learning.fragment.ChapterDetailFragment
import com.elvetra.xipeijiaoyu.ui.learning.fragment.CourseDetailFragment
import com.elvetra.xipeijiaoyu.ui.learning.fragment.EvaluationFragment
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.ArrayList

class CourseDetailAdapter(dataList: ArrayList<MultiItemEntity>, val courseDetailActivity: CourseDetailActivity) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {
    /**
     * These instances are reused for every pager bind, and their order in courseDetailFragmentList
     * must match the title list built in convert.
     */
    private val courseDetailFragment = CourseDetailFragment()
    private val chapterDetailFragment = ChapterDetailFragment()
    private val evaluationFragment = EvaluationFragment()
    private val courseDetailFragmentList: List<BaseFragment> = listOf(courseDetailFragment, chapterDetailFragment, evaluationFragment)
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The view type comes from the entity's item type registered in init.
        when (helper.itemViewType) {
            0 -> {
                val courseDetailVideoView = helper.getView<StandardGSYVideoPlayer>(R.id.detail_player)
                val imageExtension = helper.getView<AppCompatImageView>(R.id.imageExtension)
                // Runs on every bind of the top row, so a rebind sets the source, cover and
                // listeners again.
                initVideoPlayer(courseDetailVideoView)
                imageExtension.setOnClickListener {
                    ActivityUtils.finishActivity(courseDetailActivity)
                }
            }
            1 -> {

            }
            2 -> {
                val layout = helper.getView<TabLayout>(R.id.tabFragment)
                val pager = helper.getView<ViewPager>(R.id.viewPagerFragment)
                // A new pager adapter is created on each bind over the activity's fragment
                // manager. Titles pair with courseDetailFragmentList by index: details, sections,
                // evaluation.
                pager.adapter = CourseDetailPagerAdapter(courseDetailActivity.supportFragmentManager, courseDetailFragmentList, listOf("详情", "课节", "评价"))
                // Creates one tab per pager page, labelled by getPageTitle.
                layout.setupWithViewPager(pager)
            }
        }
    }

    /**
     * Item types 0, 1 and 2 map to the top, middle and bottom layouts that convert switches on.
     */
    init {
        addItemType(0, R.layout.course_detail_top_layout)
        addItemType(1, R.layout.course_detail_middle_layout)
        addItemType(2, R.layout.course_detail_bottom_layout)
    }

    /**
     * Sets up the player: hides the back button, turns on automatic full-screen orientation and
     * rotation, and turns on touch gestures. It also sets a fixed source with caching and no
     * title, adds a cover image, a full-screen handler and an event callback.
     */
    private fun initVideoPlayer(courseDetailVideoView: StandardGSYVideoPlayer) {
        courseDetailVideoView.setShowFullAnimation(true)
        val backButton = courseDetailVideoView.backButton
        backButton.visibility = View.GONE
        // 全屏时根据视频尺寸选择方向
        courseDetailVideoView.setAutoFullWithSize(true)
        // 全屏播放时是否可以旋转播放方向
        courseDetailVideoView.setRotateViewAuto(true)
        //允许触摸滑动调节
        courseDetailVideoView.setIsTouchWiget(true)
        //设置播放地址
        courseDetailVideoView.setUp("http://video.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4", true, null)
        // The cover view uses the activity as its context and starts loading before it is given to
        // the player as its thumbnail.
        val videoImageView = AppCompatImageView(courseDetailActivity)
        ImageLoader.load(videoImageView, "http://pic.example/jzvd-pic/1bb2ebbe-140d-4e2e-abd2-9e7e564f71ac.png", videoImageView)
        //设置播放前的封面
        courseDetailVideoView.thumbImageView = videoImageView
        //放大按钮点击事件
        val fullscreenButton = courseDetailVideoView.fullscreenButton
        // Replaces the default full-screen click handling with a call that opens the player full
        // screen over the activity.
        fullscreenButton.setOnClickListener { courseDetailVideoView.startWindowFullscreen(courseDetailActivity, false, true) }
        //设置视屏的回调方法
        courseDetailVideoView.setVideoAllCallBack(CourseVideoCallback())
    }

    /**
     * The page count comes from fragments, so titles needs at least as many entries, or
     * getPageTitle throws.
     */
    private class CourseDetailPagerAdapter(supportFragmentManager: FragmentManager, val fragments: List<BaseFragment>, val titles: List<String>) : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Positions 0 and 1 map directly, and any other position returns the third fragment, so
         * fragments must hold at least three entries.
         */
        override fun getItem(position: Int): BaseFragment {
            return when (position) {
                0 -> fragments[0]
                1 -> fragments[1]
                else -> fragments[2]
            }
        }
    }
}
