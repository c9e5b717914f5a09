/*
 * Shows a home page whose scrolling course list carries an inflated header view: a banner, an
 * advert image, a four-column subject grid, a course-kind chooser and a search entry, all inside a
 * pull-to-refresh layout. initView must run first, because it inflates the header and fills the
 * lateinit fields that initData and lazyLoadData use. initData wires the click, refresh and scroll
 * listeners. lazyLoadData then calls autoRefresh, which reaches onRefresh and getHomePageData.
 * onRefresh, onLoadMore and the course-kind sheet set pageNum and isRefreshing before each
 * request. The response callback and initHotRecommendData read these fields to decide whether the
 * list is replaced or appended, and whether a failed page is rolled back.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.widget.BasisDialog
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.coorchice.library.SuperTextView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.stx.xhb.xbanner.XBanner
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.HomePageBean
import com.elvetra.xipeijiaoyu.bean.SubjectNameBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.HomePageStatusBarEvent
import com.elvetra.xipeijiaoyu.event.HomeTabSwitchEvent
import com.elvetra.xipeijiaoyu.event.TestCaseEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.ui.home_page.activity.CourseHotRecommendActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.IntegralMallActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.NewsAndInformationActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.OfflineActivityBookingActivity
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.HomePageSubjectAdapter
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.HotRecommendedAdapter
import com.elvetra.xipeijiaoyu.ui.learning.activity.CourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.learning.activity.SearchActivity
import com.elvetra.xipeijiaoyu.ui.mine.activity.MyCollectionsActivity
import com.elvetra.xipeijiaoyu.widget.HomePageRecyclerGridDivider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment : BaseFragment(), View.OnClickListener,
    OnRefreshLoadMoreListener {
    /**
     * True for a refresh or a course-kind switch and false for a load more. It is read when the
     * response arrives, so it reflects the most recent request started. It decides whether
     * initHotRecommendData clears the list and whether a failure rolls pageNum back.
     */
    private var isRefreshing = false
    private var isClear = false

    /**
     * Running sum of every dy the course list reports, so it tracks how far the list has scrolled
     * from its top. For example, scrolls of 100, 60 and -30 px give 130.
     */
    private var scrollerY = 0

    /**
     * Page sent with the request. A refresh or kind switch resets it to 1 and a load more adds 1.
     * If a load more on page 3 asks for page 4 and fails, it drops back to 3.
     */
    private var pageNum = 1
    private var pageSize = 10

    /**
     * Backing list shared with hotRecommendedAdapter, so it must be changed in place and followed
     * by a notify call rather than replaced.
     */
    private val hotRecommendList: ArrayList<HomePageBean.ResultBean.CourseBean> = ArrayList()
    /**
     * Either 1 or 2, sent with pageNum in every request. lazyLoadData sets it from the saved
     * SUBJECT_TYPE and the course-kind sheet sets it from the chosen item.
     */
    private var courseType: Int = 1

    private lateinit var hotRecommendedAdapter: HotRecommendedAdapter

    /**
     * Inflated in initView and added as the adapter's header. Most of the lateinit views below are
     * looked up inside it, not in the fragment layout.
     */
    private lateinit var homePageRvHeaderView: View
    private lateinit var homePageBanner: XBanner
    private lateinit var homePageAdImage: SuperTextView
    private lateinit var subjectCategoriesRV: RecyclerView
    private lateinit var textFirstIndicator: SuperTextView
    private lateinit var textSecondIndicator: SuperTextView
    private lateinit var imageArrowDown: AppCompatImageView
    private lateinit var textCurrentCourseKindName: AppCompatTextView
    private lateinit var relativeSearchContainer: RadiusRelativeLayout
    private lateinit var linearMoreHotRecommendContainer: LinearLayoutCompat

    /**
     * One request returns the banner, the advert and one page of courses. Every outcome dismisses
     * the loading dialog and finishes the refresh after 500 ms, and the load more. Only onSuccess reports success.
     */
    private fun getHomePageData() {
        showLoadingDialog("正在获取首页数据")
        // One callback serves both refresh and load more. That is why every branch finishes both
        // the refresh and the load more on the same refresh layout.
        RequestHelper.request(ApiClient.getApiService().getHomePage(courseType, pageNum), this,
            httpCallback = object : HttpCallback<HomePageBean>() {
                override fun onSuccess(bean: HomePageBean?) {
                    dismissLoadingDialog()
                    // The arguments ask for a 500 ms delay, a successful result and no "no more
                    // data" state. A load more that returns an empty page sets that state later,
                    // in initHotRecommendData.
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishRefresh(500,true,false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishLoadMore(true)
                    if (bean != null) {
                        initHomePageTopBanner(bean.result.banner)
                        // Only the first advert entry is shown. Its click listener is set again on
                        // each success, so it always jumps with the latest bean's fields.
                        homePageAdImage.setUrlImage(bean.result.advert[0].imgurl)
                        homePageAdImage.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                AppUtils.advertJumper.jump(
                                    context!!,
                                    bean.result.advert[0].type,
                                    bean.result.advert[0].url,
                                    bean.result.advert[0].qtid,
                                    bean.result.advert[0].title
                                )
                            }
                        })
                        // Runs after the header is filled. It appends or replaces the course rows
                        // depending on isRefreshing.
                        initHotRecommendData(bean.result.course)
                    }
                    // Only set on success. After a failure or error the flag keeps its earlier
                    // value, so lazyLoadData's first-load branch can trigger autoRefresh again.
                    isFirstLoadData = false
                }

                override fun onFailure(bean: HomePageBean?) {
                    dismissLoadingDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishRefresh(500,false,false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishLoadMore(false)
                    // The page a failed load more asked for is asked for again next time.
                    if (!isRefreshing) pageNum -= 1
                }

                override fun onError(e: Throwable?) {
                    // The base class handles the throwable first, then the same cleanup and page
                    // rollback as onFailure follow.
                    super.onError(e)
                    dismissLoadingDialog()
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishRefresh(500,false,false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).finishLoadMore(false)
                    if (!isRefreshing) pageNum -= 1
                }
            })
    }

    /**
     * Builds a fixed list of eight entries. The click handler below maps positions to actions by
     * this order, so reordering the list means reordering the when branches too. With four columns
     * the grid has two rows.
     */
    private fun initPageMenuLayout() {
        val subjectNameList = ArrayList<SubjectNameBean>()
        subjectNameList.add(SubjectNameBean("语文学科", R.mipmap.chinese_subject_logo))
        subjectNameList.add(SubjectNameBean("数学学科", R.mipmap.math_subject_logo))
        subjectNameList.add(SubjectNameBean("英语学科", R.mipmap.english_subject_logo))
        subjectNameList.add(SubjectNameBean("题库案例", R.mipmap.test_case_logo))
        subjectNameList.add(SubjectNameBean("积分商城", R.mipmap.integral_mall_logo))
        subjectNameList.add(SubjectNameBean("预约活动", R.mipmap.booking_activities_logo))
        subjectNameList.add(SubjectNameBean("新闻资讯", R.mipmap.news_and_informations_logo))
        subjectNameList.add(SubjectNameBean("我的收藏", R.mipmap.my_collection_home_page_logo))
        val adapter =
            HomePageSubjectAdapter(
                subjectNameList
            )
        val layoutManager = GridLayoutManager(context, 4)
        subjectCategoriesRV.layoutManager = layoutManager
        subjectCategoriesRV.adapter = adapter

        subjectCategoriesRV.addItemDecoration(HomePageRecyclerGridDivider())
        // 首页分类目录点击事件
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (AppUtils.isClickAllowed()) {
                // Positions 0 to 2 post a HomeTabSwitchEvent whose index equals the position, and
                // 3 posts a TestCaseEvent. Positions 4, 5 and 7 open their screens only when
                // isLogin returns true, while 6 opens without that check.
                when (position) {
                    0 -> {
                        EventBusHelper.post(HomeTabSwitchEvent(0))
                    }
                    1 -> {
                        EventBusHelper.post(HomeTabSwitchEvent(1))
                    }
                    2 -> {
                        EventBusHelper.post(HomeTabSwitchEvent(2))
                    }
                    3 -> {
                        EventBusHelper.post(TestCaseEvent())
                    }
                    4 -> {
                        if (AppUtils.isLogin()) {
                            ActivityUtils.startActivity(IntegralMallActivity::class.java)
                        }
                    }
                    5 -> {
                        if (AppUtils.isLogin()) {
                            ActivityUtils.startActivity(OfflineActivityBookingActivity::class.java)
                        }
                    }
                    6 -> {
                        ActivityUtils.startActivity(NewsAndInformationActivity::class.java)
                    }
                    7 -> {
                        if (AppUtils.isLogin()) {
                            ActivityUtils.startActivity(MyCollectionsActivity::class.java)
                        }
                    }
                }
            }
        })
        // Recolours the two page indicators on each scroll, based on the grid's last visible
        // position.
        subjectCategoriesRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A last visible position of 5 or 6 highlights the second indicator. Any other
                // value, including 7 or -1 when no item is laid out, highlights the first one.
                if (layoutManager.findLastVisibleItemPosition() == 5 || layoutManager.findLastVisibleItemPosition() == 6) {
                    textFirstIndicator.setSolid(ColorUtils.string2Int("#EDEDED"))
                    textSecondIndicator.setSolid(ColorUtils.string2Int("#FB131E"))
                } else {
                    textFirstIndicator.setSolid(ColorUtils.string2Int("#FB131E"))
                    textSecondIndicator.setSolid(ColorUtils.string2Int("#EDEDED"))
                }
            }
        })
    }

    /**
     * Picks the status bar style from the title bar's current visibility. Visible gives dark font
     * and fitted system windows with a white colour, and GONE gives light font without fitting.
     * INVISIBLE matches neither branch, so the bar is left as it was.
     */
    private fun setImmersiveStatusBar() {
        if (requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility == View.VISIBLE) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .fitsSystemWindows(true, android.R.color.white)
                .init()
        } else if (requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility == View.GONE) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .init()
        }
    }

    /**
     * Offers two course kinds. Choosing one updates both kind labels (the header copy and the
     * title-bar copy) so they stay in sync, then reloads.
     */
    private fun showChooseLiberalArtsAndScienceBottomSheetDialog() {
        val mActionSheet =
            UIActionSheetDialog.ListWeChatBuilder(activity)
                .addItem("文科课程").addItem("理科课程")//添加选项
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnItemClickListener(object : UIActionSheetDialog.OnItemClickListener {
                    override fun onClick(dialog: BasisDialog<*>?, view: View?, idx: Int) {
                        when (idx) {
                            0 -> {
                                textCurrentCourseKindName.text = "文科课程"
                                requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textCurrentCourseKindNameOther).text =
                                    "文科课程"
                                courseType = 1
                            }
                            1 -> {
                                textCurrentCourseKindName.text = "理科课程"
                                requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textCurrentCourseKindNameOther).text =
                                    "理科课程"
                                courseType = 2
                            }
                        }
                        // Reloads page 1 of the new courseType in place of the list shown.
                        pageNum = 1; isRefreshing = true
                        // Clears any "no more data" state left by the previous kind's list, so
                        // load more works again for the new kind.
                        requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).setNoMoreData(false)
                        getHomePageData()
                    }
                })//添加点击回调
                .create()//构建dialog

        mActionSheet.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page
    }

    /**
     * Each id pair names the header copy and the title-bar copy of the same control, so both
     * copies lead to one action. AppUtils.isClickAllowed gates every click.
     */
    override fun onClick(v: View?) {
        if (AppUtils.isClickAllowed()) {
            when (v?.id) {
                R.id.imageArrowDown, R.id.textCurrentCourseKindName, R.id.imageArrowDownOther, R.id.textCurrentCourseKindNameOther ->
                    showChooseLiberalArtsAndScienceBottomSheetDialog()
                R.id.relativeSearchContainer, R.id.relativeSearchContainerOther ->
                    ActivityUtils.startActivity(SearchActivity::class.java)
                R.id.linearMoreHotRecommendContainer ->
                    ActivityUtils.startActivity(CourseHotRecommendActivity::class.java)
            }
        }
    }

    /**
     * Banner auto play runs only while the fragment is resumed. These calls rely on initView
     * having set homePageBanner first.
     */
    override fun onPause() {
        super.onPause()
        homePageBanner.stopAutoPlay()
    }

    /**
     * Delivered on the main thread. It lets other parts of the program reapply this fragment's
     * status bar style, which depends on the title bar's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveHomePageStatusBarEvent(homePageStatusBarEvent: HomePageStatusBarEvent) {
        setImmersiveStatusBar()
    }

    override fun onResume() {
        super.onResume()
        homePageBanner.startAutoPlay()
    }

    override fun initData() {
        setUserVisibleHint(true)
        setViewsOnClickListener(
            this,
            imageArrowDown, textCurrentCourseKindName,
            relativeSearchContainer,
            requireView().findViewById<RadiusRelativeLayout>(R.id.relativeSearchContainerOther),
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.imageArrowDownOther),
            requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textCurrentCourseKindNameOther),
            linearMoreHotRecommendContainer
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).setOnRefreshLoadMoreListener(this)
        // Load more then happens only when the user pulls up, not when the list nears its end.
        requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).setEnableAutoLoadMore(false)

        initPageMenuLayout()
        //热门推荐适配器
        hotRecommendedAdapter = HotRecommendedAdapter(hotRecommendList)
        hotRecommendedAdapter.setEmptyView(emptyDataView)
        // Keeps the empty view set above from being shown, so the header stays visible even while
        // hotRecommendList is empty.
        hotRecommendedAdapter.isUseEmpty = false
        hotRecommendedAdapter.addHeaderView(homePageRvHeaderView)
        hotRecommendedAdapter.addFooterView(rvFooterView)
        hotRecommendedAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (AppUtils.isClickAllowed()) {
                // position indexes hotRecommendList, and the course id is converted with toInt.
                CourseDetailActivity.start(activity!!, hotRecommendList[position].id.toInt())
            }
        })
        requireView().findViewById<RecyclerView>(R.id.homePageRV).adapter = hotRecommendedAdapter

        requireView().findViewById<RecyclerView>(R.id.homePageRV).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dp2px(80f) converts 80 dp into pixels for the current screen; at a density of 3
                // the threshold is 240 px. Crossing it shows or hides the title bar. The status
                // bar is restyled only when the visibility actually changes, not on every scroll
                // event.
                scrollerY += dy
                LogUtils.d("scrollerY", scrollerY)
                LogUtils.d("dy", dy)
                LogUtils.d("SizeUtils", SizeUtils.dp2px(80f))
                if (scrollerY >= SizeUtils.dp2px(80f)) {
                    if (requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility != View.VISIBLE) {
                        requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility = View.VISIBLE
                        setImmersiveStatusBar()
                    }
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility != View.GONE) {
                        requireView().findViewById<RelativeLayout>(R.id.relativeHomePageTitle).visibility = View.GONE
                        setImmersiveStatusBar()
                    }
                }
            }
        })
    }

    /**
     * Inflates the header with no parent and looks up its views. This must happen before initData,
     * lazyLoadData or onResume touch these lateinit fields.
     */
    override fun initView() {
        homePageRvHeaderView =
            View.inflate(context, R.layout.home_page_rv_header_layout, null)
        homePageBanner =
            homePageRvHeaderView.findViewById(R.id.homePageBanner)
        homePageAdImage = homePageRvHeaderView.findViewById(R.id.homePageAdImage)
        subjectCategoriesRV = homePageRvHeaderView.findViewById(R.id.subjectCategoriesRV)
        textFirstIndicator = homePageRvHeaderView.findViewById(R.id.textFirstIndicator)
        textSecondIndicator = homePageRvHeaderView.findViewById(R.id.textSecondIndicator)
        imageArrowDown = homePageRvHeaderView.findViewById(R.id.imageArrowDown)
        textCurrentCourseKindName = homePageRvHeaderView.findViewById(R.id.textCurrentCourseKindName)
        relativeSearchContainer = homePageRvHeaderView.findViewById(R.id.relativeSearchContainer)
        linearMoreHotRecommendContainer =
            homePageRvHeaderView.findViewById(R.id.linearMoreHotRecommendContainer)
    }

    /**
     * The status bar style is applied on every lazy load. Only the first-load branch reads
     * SUBJECT_TYPE, which defaults to "1": "1" selects kind 1 and "2" selects kind 2. Any other
     * stored value leaves courseType and the labels unchanged. autoRefresh then runs the refresh
     * path through onRefresh.
     */
    override fun lazyLoadData() {
        //第一次加载时按保存的科目类型设置课程名称并刷新首页数据
        setImmersiveStatusBar()
        if (isFirstLoadData) {
            if (SPStaticUtils.getString("SUBJECT_TYPE", "1") == "1") {
                courseType = 1
                textCurrentCourseKindName.text = "文科课程"
                requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textCurrentCourseKindNameOther).text =
                    "文科课程"
            } else if (SPStaticUtils.getString("SUBJECT_TYPE", "1") == "2") {

                courseType = 2
                textCurrentCourseKindName.text = "理科课程"
                requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.textCurrentCourseKindNameOther).text =
                    "理科课程"
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).autoRefresh()
        }
    }

    /**
     * An empty page sets the "no more data" state, which stops further load mores until a refresh
     * or kind switch clears it. During a refresh the list is replaced even when the page is empty,
     * so an empty first page clears the shown courses. During a load more the page is appended, so
     * 10 rows plus a page of 10 gives 20. notifyDataSetChanged redraws the whole adapter, header
     * included.
     */
    private fun initHotRecommendData(list: List<HomePageBean.ResultBean.CourseBean>) {
        if (list.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).setNoMoreData(true)
        }
        if (isRefreshing) {
            hotRecommendList.clear()
            hotRecommendList.addAll(list)
        } else {
            hotRecommendList.addAll(list)
        }
        hotRecommendedAdapter.notifyDataSetChanged()
    }

    /**
     * 初始化首页顶部广告条
     */
    private fun initHomePageTopBanner(bannerBeanList: List<HomePageBean.ResultBean.BannerBean>) {
        // Gives the banner its item layout and data. The adapter below is then called once per
        // position to bind each page's image and click.
        homePageBanner.setBannerData(R.layout.home_page_banner_image_item_layout, bannerBeanList)
        homePageBanner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View, position: Int) {
                val homePageBannerItemImage =
                    view.findViewById<AppCompatImageView>(R.id.homePageBannerItemImage)
                // The check looks at imgurl but the load uses xBannerUrl. When imgurl starts with
                // "http", xBannerUrl is loaded as it is; otherwise a fixed host prefix is put in
                // front of xBannerUrl.
                if (bannerBeanList[position].imgurl.startsWith("http")) {
                    ImageLoader.load(
                        homePageBannerItemImage,
                        bannerBeanList[position].xBannerUrl,
                        homePageBannerItemImage
                    )
                } else {
                    ImageLoader.load(
                        homePageBannerItemImage,
                        "https://api.school.example" + bannerBeanList[position].xBannerUrl,
                        homePageBannerItemImage
                    )
                }
                // The listener is set again on each bind and captures that item's position.
                homePageBannerItemImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        AppUtils.advertJumper.jump(
                            context!!,
                            bannerBeanList[position].type,
                            bannerBeanList[position].url,
                            bannerBeanList[position].qtid,
                            bannerBeanList[position].title
                        )
                    }
                })
            }
        })
    }

    /**
     * Marks the request as an append and asks for the next page. A failure undoes the increment in
     * the callback.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefreshing = false
        pageNum += 1
        getHomePageData()
    }

    /**
     * Resets the page to 1 and clears "no more data" before loading. The callback's rollback is
     * skipped here because isRefreshing is true.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefreshing = true
        requireView().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout).setNoMoreData(false)
        pageNum = 1
        getHomePageData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
