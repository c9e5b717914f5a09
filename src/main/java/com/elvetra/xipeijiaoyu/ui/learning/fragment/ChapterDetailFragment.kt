/*
 * Shows a course's sections as a vertical list, under a header that counts them, and lets the user
 * pick one to play. Sections arrive in an EventBus CourseDetailEvent, which refills sectionList,
 * may flag the starting section as playing and refreshes the adapter. A tap either shows a toast
 * or moves the playing flag and posts a SectionPlayEvent. initView must run before initData,
 * because the adapter setup attaches the header inflated there. A lazily built id-to-view cache
 * backs getCachedView and is emptied in onDestroyView.
 */
package com.elvetra.xipeijiaoyu.ui.learning.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.CourseDetailBean
import com.elvetra.xipeijiaoyu.event.CourseDetailEvent
import com.elvetra.xipeijiaoyu.event.SectionPlayEvent
import com.elvetra.xipeijiaoyu.ui.learning.adapter.ChapterDetailAdapter
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChapterDetailFragment : BaseFragment() {

    private lateinit var chapterDetailAdapter: ChapterDetailAdapter
    private lateinit var chapterDetailRVHeaderView: View
    private lateinit var textTotalSelections: AppCompatTextView
    /**
     * Backing list for the adapter; it is changed in place with clear and addAll and never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private val sectionList = arrayListOf<CourseDetailBean.ResultBean.SectionBean>()

    private var chapterViewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_chapter_detail
    }

    override fun initData() {


        //初始化视频章节列表选集列表
        chapterDetailAdapter = ChapterDetailAdapter(sectionList)
        // The header field is lateinit and is set in initView, so reading it before initView has
        // run throws.
        chapterDetailAdapter.addHeaderView(chapterDetailRVHeaderView)
        chapterDetailAdapter.addFooterView(rvFooterView)
        requireView().findViewById<RecyclerView>(R.id.chapterRV).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.chapterRV).adapter = chapterDetailAdapter

        chapterDetailAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A section whose is_mai is "2" cannot be played: its playing flags stay as they
                // are and no event is posted.
                if (sectionList[position].is_mai == "2") {
                    ToastHelper.showToast("当前课程未购买，无法观看")
                } else {
                    // Sets the flag only where the item's index equals the tapped position; for
                    // example, tapping position 2 of four leaves false, false, true, false, and
                    // the full refresh then redraws every row.
                    sectionList.forEach {
                        it.isPlaying = sectionList.indexOf(it) == position
                    }
                    chapterDetailAdapter.notifyDataSetChanged()
                    EventBusHelper.post(SectionPlayEvent(sectionList[position], position))
                }
            }
        })
    }

    override fun initView() {
        chapterDetailRVHeaderView = View.inflate(context, R.layout.chapter_rv_header_layout, null)
        textTotalSelections = chapterDetailRVHeaderView.findViewById(R.id.textTotalSelections)
    }


    //接收eventBus传过来的课程详情实体类
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCourseDetailEvent(courseDetailEvent: CourseDetailEvent) {
        // Replaces the whole list with the event's sections. An empty section list skips the flag
        // step, and the header then shows a count of 0.
        sectionList.clear()
        LogUtils.i("courseDetailResultBean", courseDetailEvent.courseDetailResultBean.section)
        sectionList.addAll(courseDetailEvent.courseDetailResultBean.section)
        if (sectionList.size > 0) {
            // Only an is_mai of "1" or "3" marks the section at the event's position as playing;
            // any other value sets no flag here.
            if (sectionList[courseDetailEvent.position].is_mai == "1") {
                sectionList[courseDetailEvent.position].isPlaying = true
            } else if (sectionList[courseDetailEvent.position].is_mai == "3") {
                sectionList[courseDetailEvent.position].isPlaying = true
            }
        }
        chapterDetailAdapter.notifyDataSetChanged()
        textTotalSelections.text = "共${courseDetailEvent.courseDetailResultBean.section.size}讲"
    }


    /**
     * Looks the id up in the cache first, then in the fragment's current view. A miss returns null
     * without storing anything, so a later call retries the lookup.
     */
    fun getCachedView(viewId: Int): View? {
        if (null == chapterViewCache) {
            chapterViewCache = HashMap()
        }
        var view = chapterViewCache?.get(viewId)
        if (null == view) {
            view = getView()?.findViewById(viewId) ?: return null
            chapterViewCache?.set(viewId, view)
        }
        return view
    }

    fun clearViewCache() {
        chapterViewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops it from handing out views from a destroyed layout.
        clearViewCache()
    }

}
