/*
 * Shows a paged, filterable list of courses with pull-to-refresh and load-more, and opens a
 * course's detail screen when a row is tapped. Category (courseType), subject tab (keMuId and the
 * derived keMuType), heat sort and price filter are kept in fields. Every change to them ends with
 * autoRefresh() on the refresh layout, which leads to onRefresh and a new page-1 request built
 * from the current field values. The isRefreshing and isLoadingMore flags tell the shared success
 * callback whether to replace the list, append a page, or append the first lazy load. An EventBus
 * subscriber can switch category and tab from outside with the same field updates.
 */
package com.elvetra.xipeijiaoyu.ui.learning.fragment

import android.text.TextPaint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.LearningCourseBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.SwitchSubjectEvent
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.learning.activity.SearchActivity
import com.elvetra.xipeijiaoyu.ui.learning.adapter.LearningFragmentCourseAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearningFragment : BaseFragment(), View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Set by onRefresh and read in onSuccess to choose the replace-the-list branch; every failure,
     * error and handled success clears it so the next response is not routed as a refresh.
     */
    private var isRefreshing = false
    /**
     * Set by onLoadMore and read in onSuccess to choose the append branch; cleared on failure, on
     * error and after a handled load-more response.
     */
    private var isLoadingMore = false
    /**
     * Assigned in initData; the item click listener and onSuccess both use it, so initData must
     * run before any response is delivered.
     */
    private lateinit var learningFragmentCourseAdapter: LearningFragmentCourseAdapter
    /**
     * Backing rows for the adapter, which receives this list in initData; onSuccess clears or
     * extends it and then calls notifyDataSetChanged, and the click listener indexes into it by
     * adapter position.
     */
    private val learningCourseList = ArrayList<LearningCourseBean.ResultBean.ListBean>()
    /**
     * "1" for the liberal-arts category and "2" for science; it decides which tab row is visible
     * and whether a tab maps to keMuType 1-3 or 4-6.
     */
    private var courseType = "1"
    // Subject code sent with the request: 1-3 for liberal arts courses, 4-6 for science courses
    private var keMuType = "1"
    /**
     * Last page merged into the list; refresh resets it to 1 and a non-empty load-more adds one,
     * so onLoadMore always asks for the page after it.
     */
    private var currentPager = 1
    /**
     * Empty until the user picks a heat order, then "1" or "2"; it is sent with every request from
     * that point on.
     */
    private var hotSortType = ""
    /**
     * Empty until a price option is chosen; the picker stores position + 1, so it becomes "1", "2"
     * or "3".
     */
    private var priceSortType = ""
    /**
     * Direction flag for the heat toggle in onClick; each click flips it and also swaps the arrow
     * icon and hotSortType.
     */
    private var hotSortHighToLow = true
    private var priceSortHighToLow = true
    /**
     * Tab within the category: "1" is the Chinese tab, "2" the maths tab, "3" either English tab.
     * keMuType is keMuId for courseType "1" and keMuId + 3 for courseType "2", e.g. science
     * English gives "3" + 3 = "6".
     */
    private var keMuId = "1"

    /**
     * The first entry (liberal arts) reaches artsAndScienceSwitchingEvent as position 0 and the
     * second (science) as position 1; the choice is not written back to SPStaticUtils.
     */
    private fun showChooseLiberalArtsAndScienceBottomSheetDialog() {
        UIActionSheetDialog.ListWeChatBuilder(activity).addItem("文科课程").addItem("理科课程").setCancelable(true).setCanceledOnTouchOutside(true)
            .setOnItemClickListener(UIActionSheetDialog.OnItemClickListener { _, _, position -> artsAndScienceSwitchingEvent(position) })
            .create().show()
    }

    private fun showHeatSortBottomSheetDialog() {
        XPopup.Builder(context).atView(requireView().findViewById<AppCompatTextView>(R.id.textHotSortLabel))
            .asAttachList(arrayOf("热度由高到低", "热度由低到高"), null, 0, 0, OnSelectListener { position, _ ->
                hotSortType = (position + 1).toString()
                requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
            }).show()
    }

    /**
     * Attaches a three-entry list under the price icon; choosing entry n stores n + 1 in
     * priceSortType (the third entry gives "3"), shows the entry's text as the price label, and
     * reloads page 1 through autoRefresh.
     */
    private fun showPriceSortBottomSheetDialog() {
        XPopup.Builder(context).atView(requireView().findViewById<AppCompatImageView>(R.id.imagePriceSortLogo))
            .asAttachList(arrayOf("免费", "付费", "全部"), null, 100, 500, OnSelectListener { position, text ->
                priceSortType = (position + 1).toString()
                val textPriceSortLabel = requireView().findViewById<AppCompatTextView>(R.id.textPriceSortLabel)
                textPriceSortLabel.text = text
                requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
            }).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_learning
    }

    override fun initView() {
    }

    /**
     * Applies a transparent status bar with dark icons and white system-window padding each time
     * this runs. The first page is requested only while isFirstLoadData is true. onSuccess clears
     * that flag after a non-null response, so later visits do not request it again. A failed first
     * load leaves the flag set for the next call. Neither load flag is set here, so the result
     * takes the plain-append path in onSuccess.
     */
    override fun lazyLoadData() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.fitsSystemWindows(true, android.R.color.white)
        immersionBar.init()
        if (isFirstLoadData) {
            getLearningFragmentData(currentPager)
        }
    }

    override fun initData() {
        // The fragment is both listener and data driver: refresh and load-more gestures land in
        // onRefresh and onLoadMore below.
        requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).setOnRefreshLoadMoreListener(this)
        setViewsOnClickListener(
            this,
            requireView().findViewById<LinearLayoutCompat>(R.id.linearMathLearningContainerOther),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearEnglishLearningContainerOther),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearEnglishLearningContainer),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearChineseLearningContainer),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearHeatSortContainer),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearPriceSortContainer),
            requireView().findViewById<AppCompatImageView>(R.id.imageSearchLogo),
            requireView().findViewById<LinearLayoutCompat>(R.id.linearCourseKindContainer)
        )
        // Restores the category from the stored "SUBJECT_TYPE" (default "1"): "1" selects liberal
        // arts and "2" selects science, each through artsAndScienceSwitchingEvent, which also
        // triggers a reload. Any other stored value leaves the field defaults untouched and makes
        // no switch call.
        if (SPStaticUtils.getString("SUBJECT_TYPE", "1") == "1") {
            requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "文科课程"
            artsAndScienceSwitchingEvent(0)
        } else if (SPStaticUtils.getString("SUBJECT_TYPE", "1") == "2") {
            requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "理科课程"
            artsAndScienceSwitchingEvent(1)
        }
        learningFragmentCourseAdapter = LearningFragmentCourseAdapter(learningCourseList)
        // emptyDataView comes from BaseFragment and is what the list shows while
        // learningCourseList has no rows.
        learningFragmentCourseAdapter.setEmptyView(emptyDataView)
        learningFragmentCourseAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (AppUtils.isClickAllowed()) {
                // The tapped row's id is converted with toInt() because CourseDetailActivity.start
                // takes an Int.
                CourseDetailActivity.start(context!!, learningCourseList[position].id.toInt())
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.learningRV)
        recyclerView.adapter = learningFragmentCourseAdapter
    }

    /**
     * Unselected style: grey, 12sp, not bold, underline INVISIBLE rather than GONE, so the tab
     * keeps its height when it loses selection.
     */
    private fun setTabUnSelected(destTextLabel: AppCompatTextView, destTextUnderline: AppCompatImageView) {
        destTextLabel.setTextColor(ColorUtils.string2Int("#AAAAAA"))
        destTextLabel.textSize = 12.0f
        val paint: TextPaint = destTextLabel.paint
        paint.isFakeBoldText = false
        destTextUnderline.visibility = View.INVISIBLE
    }

    /**
     * Selected style is the exact counterpart of setTabUnSelected: dark text, 16sp, fake bold and
     * a visible underline; each tab click applies one to each of a pair.
     */
    private fun setTabSelected(destTextLabel: AppCompatTextView, destTextUnderline: AppCompatImageView) {
        destTextLabel.setTextColor(ColorUtils.string2Int("#333333"))
        destTextLabel.textSize = 16.0f
        val paint: TextPaint = destTextLabel.paint
        paint.isFakeBoldText = true
        destTextUnderline.visibility = View.VISIBLE
    }

    /**
     * Position 0 switches to liberal arts with the Chinese tab selected and position 1 to science
     * with the maths tab selected. Any other position changes nothing but still reloads. The tab
     * always resets to the first one of the category, while the heat and price settings carry
     * over.
     */
    private fun artsAndScienceSwitchingEvent(position: Int) {
        if (position == 0) {
            val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
            linearSubjectContainer.visibility = View.VISIBLE
            val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
            linearSubjectContainerOther.visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "文科课程"
            val textChineseLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textChineseLearningLabel)
            val imageChineseLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageChineseLearningLabel)
            setTabSelected(textChineseLearningLabel, imageChineseLearningLabel)
            val textEnglishLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabel)
            val imageEnglishLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabel)
            setTabUnSelected(textEnglishLearningLabel, imageEnglishLearningLabel)
            courseType = "1"
            keMuId = "1"
            // keMuId was just set to "1", so only the first branch can run and keMuType becomes
            // "1".
            when (keMuId) {
                "1" -> keMuType = "1"
                "2" -> keMuType = "2"
                "3" -> keMuType = "3"
            }
        } else if (position == 1) {
            val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
            linearSubjectContainer.visibility = View.GONE
            val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
            linearSubjectContainerOther.visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "理科课程"
            val textMathLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textMathLearningLabelOther)
            val imageMathLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageMathLearningLabelOther)
            setTabSelected(textMathLearningLabelOther, imageMathLearningLabelOther)
            val textEnglishLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabelOther)
            val imageEnglishLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabelOther)
            setTabUnSelected(textEnglishLearningLabelOther, imageEnglishLearningLabelOther)
            keMuId = "2"
            courseType = "2"
            // keMuId was just set to "2", so only the middle branch can run and keMuType becomes
            // "5", the science maths code.
            when (keMuId) {
                "1" -> keMuType = "4"
                "2" -> keMuType = "5"
                "3" -> keMuType = "6"
            }
        }
        // Triggers the refresh layout, which calls onRefresh and re-requests page 1 with the new
        // courseType and keMuType.
        requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
    }

    /**
     * Sends all five filter fields plus the requested page. The callback merges the response
     * according to isRefreshing and isLoadingMore. page is the only argument; every other value is
     * read from the fields when the request is built.
     */
    private fun getLearningFragmentData(page: Int) {
        showLoadingDialog("正在获取课程列表数据...")
        RequestHelper.request(
            ApiClient.getApiService().getLearningCourseList(courseType, keMuType, page, hotSortType, priceSortType),
            this,
            object : HttpCallback<LearningCourseBean>() {
                // A failed response leaves the list and currentPager unchanged. It closes both the
                // refresh and the load-more indicators as failed, because only the flags show
                // which one was running.
                override fun onFailure(bean: LearningCourseBean?) {
                    dismissLoadingDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishLoadMore(false)
                    isRefreshing = false
                    isLoadingMore = false
                }

                // A null bean only dismisses the dialog; the flags and the refresh or load-more
                // indicator are left as they are.
                override fun onSuccess(bean: LearningCourseBean?) {
                    dismissLoadingDialog()
                    if (bean != null) {
                        isFirstLoadData = false
                        // The refresh branch is checked first, so if both flags are set only the
                        // refresh is handled and isLoadingMore stays true. The return keeps a
                        // refreshed page from being appended a second time below.
                        if (isRefreshing) {
                            learningCourseList.clear()
                            learningCourseList.addAll(bean.result.list)
                            learningFragmentCourseAdapter.notifyDataSetChanged()
                            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishRefresh(true)
                            currentPager = 1
                            isRefreshing = false
                            return
                        }
                        // Example: with currentPager = 1, onLoadMore asks for page 2; ten rows are
                        // appended and currentPager becomes 2. An empty page 2 leaves it at 1, so
                        // the next load-more asks for page 2 again.
                        if (isLoadingMore) {
                            learningCourseList.addAll(bean.result.list)
                            learningFragmentCourseAdapter.notifyDataSetChanged()
                            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishLoadMore(true)
                            if (bean.result.list.size > 0) {
                                currentPager += 1
                            }
                            isLoadingMore = false
                            return
                        }
                        // Reached only when neither flag is set, which is the lazyLoadData
                        // request. Its rows are appended and no refresh indicator is finished,
                        // since none was started.
                        learningCourseList.addAll(bean.result.list)
                        learningFragmentCourseAdapter.notifyDataSetChanged()
                    }
                }

                // Same cleanup as onFailure, after the base class has handled the throwable.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).finishLoadMore(false)
                    isRefreshing = false
                    isLoadingMore = false
                }
            })
    }

    /**
     * Always asks for page 1; currentPager is reset only after the response succeeds, so a failed
     * refresh keeps the old paging position.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        getLearningFragmentData(1)
    }

    /**
     * Requests the page after the last one merged into the list; currentPager itself changes only
     * in onSuccess.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        getLearningFragmentData(currentPager + 1)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.linearCourseKindContainer) {
            showChooseLiberalArtsAndScienceBottomSheetDialog()
        } else if (view?.id == R.id.imageSearchLogo) {
            ActivityUtils.startActivity(SearchActivity::class.java)
        } else if (view?.id == R.id.linearPriceSortContainer) {
            showPriceSortBottomSheetDialog()
        } else if (view?.id == R.id.linearHeatSortContainer) {
            // Each click flips the heat order. From the initial state the first click shows the up
            // arrow and sends "2", and the next click shows the down arrow and sends "1". The list
            // then reloads from page 1.
            if (hotSortHighToLow) {
                requireView().findViewById<AppCompatImageView>(R.id.imageHotSortLogo).setImageResource(R.mipmap.arrow_up_small)
                hotSortHighToLow = false
                hotSortType = "2"
            } else {
                requireView().findViewById<AppCompatImageView>(R.id.imageHotSortLogo).setImageResource(R.mipmap.arrow_down_black)
                hotSortHighToLow = true
                hotSortType = "1"
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        } else if (view?.id == R.id.linearEnglishLearningContainer) {
            requireView().findViewById<RecyclerView>(R.id.learningRV).smoothScrollToPosition(0)
            val textEnglishLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabel)
            val imageEnglishLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabel)
            setTabSelected(textEnglishLearningLabel, imageEnglishLearningLabel)
            val textChineseLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textChineseLearningLabel)
            val imageChineseLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageChineseLearningLabel)
            setTabUnSelected(textChineseLearningLabel, imageChineseLearningLabel)
            keMuId = "3"
            keMuType = if (courseType == "1") "3" else "6"
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        } else if (view?.id == R.id.linearChineseLearningContainer) {
            requireView().findViewById<RecyclerView>(R.id.learningRV).smoothScrollToPosition(0)
            val textChineseLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textChineseLearningLabel)
            val imageChineseLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageChineseLearningLabel)
            setTabSelected(textChineseLearningLabel, imageChineseLearningLabel)
            val textEnglishLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabel)
            val imageEnglishLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabel)
            setTabUnSelected(textEnglishLearningLabel, imageEnglishLearningLabel)
            keMuId = "1"
            // The condition is the reverse of the English branches: for any courseType other than
            // "1" the Chinese tab maps to "4", otherwise to "1".
            keMuType = if (courseType != "1") "4" else "1"
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        } else if (view?.id == R.id.linearMathLearningContainerOther) {
            requireView().findViewById<RecyclerView>(R.id.learningRV).smoothScrollToPosition(0)
            val textMathLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textMathLearningLabelOther)
            val imageMathLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageMathLearningLabelOther)
            setTabSelected(textMathLearningLabelOther, imageMathLearningLabelOther)
            val textEnglishLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabelOther)
            val imageEnglishLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabelOther)
            setTabUnSelected(textEnglishLearningLabelOther, imageEnglishLearningLabelOther)
            keMuId = "2"
            // Science maths maps to "5", and to "2" only if courseType is "1", which matches the
            // keMuId + 3 rule.
            keMuType = if (courseType != "1") "5" else "2"
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        } else if (view?.id == R.id.linearEnglishLearningContainerOther) {
            requireView().findViewById<RecyclerView>(R.id.learningRV).smoothScrollToPosition(0)
            val textEnglishLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabelOther)
            val imageEnglishLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabelOther)
            setTabSelected(textEnglishLearningLabelOther, imageEnglishLearningLabelOther)
            val textMathLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textMathLearningLabelOther)
            val imageMathLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageMathLearningLabelOther)
            setTabUnSelected(textMathLearningLabelOther, imageMathLearningLabelOther)
            keMuId = "3"
            keMuType = if (courseType == "1") "3" else "6"
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        }
    }

    /**
     * Handles SwitchSubjectEvent on the main thread. Position 0 selects liberal arts with the
     * Chinese tab and position 1 selects science with the maths tab. Position 2 selects the
     * English tab of the current category without changing courseType or the category label. Other
     * positions do nothing, not even a reload. requireView() means the fragment must have a view
     * when the event is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSwitchSubjectEvent(switchSubjectEvent: SwitchSubjectEvent) {
        val position = switchSubjectEvent.position
        if (position != 0) {
            if (position != 1) {
                if (position == 2) {
                    // Only the visibility and tab styles depend on courseType here; a courseType
                    // other than "1" or "2" skips both blocks but still sets the English subject
                    // and reloads.
                    if (courseType == "1") {
                        val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
                        linearSubjectContainer.visibility = View.VISIBLE
                        val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
                        linearSubjectContainerOther.visibility = View.GONE
                        val textEnglishLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabel)
                        val imageEnglishLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabel)
                        setTabSelected(textEnglishLearningLabel, imageEnglishLearningLabel)
                        val textChineseLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textChineseLearningLabel)
                        val imageChineseLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageChineseLearningLabel)
                        setTabUnSelected(textChineseLearningLabel, imageChineseLearningLabel)
                    } else if (courseType == "2") {
                        val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
                        linearSubjectContainer.visibility = View.GONE
                        val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
                        linearSubjectContainerOther.visibility = View.VISIBLE
                        val textEnglishLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabelOther)
                        val imageEnglishLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabelOther)
                        setTabSelected(textEnglishLearningLabelOther, imageEnglishLearningLabelOther)
                        val textMathLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textMathLearningLabelOther)
                        val imageMathLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageMathLearningLabelOther)
                        setTabUnSelected(textMathLearningLabelOther, imageMathLearningLabelOther)
                    }
                    keMuId = "3"
                    keMuType = if (courseType == "1") "3" else "6"
                    requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
                }
            } else {
                val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
                linearSubjectContainer.visibility = View.GONE
                val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
                linearSubjectContainerOther.visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "理科课程"
                // courseType is assigned before keMuType is computed, so the conditional always
                // gives "5".
                courseType = "2"
                val textMathLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textMathLearningLabelOther)
                val imageMathLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageMathLearningLabelOther)
                setTabSelected(textMathLearningLabelOther, imageMathLearningLabelOther)
                val textEnglishLearningLabelOther = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabelOther)
                val imageEnglishLearningLabelOther = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabelOther)
                setTabUnSelected(textEnglishLearningLabelOther, imageEnglishLearningLabelOther)
                keMuId = "2"
                keMuType = if (courseType != "1") "5" else "2"
                requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
            }
        } else {
            val linearSubjectContainer = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainer)
            linearSubjectContainer.visibility = View.VISIBLE
            val linearSubjectContainerOther = requireView().findViewById<LinearLayoutCompat>(R.id.linearSubjectContainerOther)
            linearSubjectContainerOther.visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.textCourseName).text = "文科课程"
            // courseType is assigned first, so the conditional below always gives keMuType "1".
            courseType = "1"
            val textChineseLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textChineseLearningLabel)
            val imageChineseLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageChineseLearningLabel)
            setTabSelected(textChineseLearningLabel, imageChineseLearningLabel)
            val textEnglishLearningLabel = requireView().findViewById<AppCompatTextView>(R.id.textEnglishLearningLabel)
            val imageEnglishLearningLabel = requireView().findViewById<AppCompatImageView>(R.id.imageEnglishLearningLabel)
            setTabUnSelected(textEnglishLearningLabel, imageEnglishLearningLabel)
            keMuId = "1"
            keMuType = if (courseType != "1") "4" else "1"
            requireView().findViewById<SmartRefreshLayout>(R.id.learningRefreshLayout).autoRefresh()
        }
    }
}
