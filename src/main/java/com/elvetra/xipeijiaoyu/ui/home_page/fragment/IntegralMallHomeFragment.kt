/*
 * Shows the points-mall home screen: a recycler list of hot recommended items under a header that
 * holds a banner, a text advert image and five category entry containers. initView inflates the
 * header and looks up its views, then initData uses those fields to wire clicks, pull-to-refresh
 * and the adapter, so initView must run first. lazyLoadData sends the first request only while
 * isFirstLoadData is set, and pull-to-refresh sends the same request again. A single response
 * fills the banner, the category list, the recommended items and the advert. isRefreshing tells
 * the success path to replace the old lists instead of adding to them.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.fragment

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.coorchice.library.SuperTextView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.stx.xhb.xbanner.XBanner
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.activity.IntegralCouponDetailActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.IntegralCourseDetailActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.IntegralGoodsDetailActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.MoreIntegralGoodsActivity
import com.elvetra.xipeijiaoyu.ui.home_page.activity.VirtualCardVoucherActivity
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.IntegralMallHotRecommendedAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.AppUtils
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.widget.RecycleGridDivider
import kotlinx.android.synthetic.main.fragment_integral_mall_home.*

/**
 * Describe:积分商城首页
 */
class IntegralMallHomeFragment : BaseFragment(), View.OnClickListener, OnRefreshListener {

    private lateinit var textAdImage: SuperTextView
    // Set in onRefresh and cleared only in onSuccess. After an error or failure it stays true, so
    // the next successful response still clears the lists first.
    private var isRefreshing: Boolean = false
    private lateinit var linearVirtualCardVoucherContainer: LinearLayoutCompat
    private lateinit var linearRealGiftContainer: LinearLayoutCompat
    private lateinit var linearLearningMaterialsContainer: LinearLayoutCompat
    private lateinit var linearEnrolmentCoursesContainer: LinearLayoutCompat
    private lateinit var linearMoreRecommendIntegralGoodsContainer: LinearLayoutCompat
    // Order matters: onClick reads indices 0 to 3 as the four category entries, so the response
    // must supply at least four entries in that order.
    private var cateBeanList = arrayListOf<IntegralMallHomePageBean.ResultBean.CateBean>()
    // The adapter is built on this same list instance, so clearing or adding to it and then
    // calling notifyDataSetChanged updates the rows.
    private val integralMallHotRecommendList = arrayListOf<IntegralMallHomePageBean.ResultBean.ListBean>()
    private lateinit var integralMallHotRecommendedAdapter: IntegralMallHotRecommendedAdapter
    private lateinit var integralMallHeaderView: View
    private lateinit var integralMallHeaderBanner: XBanner

    override fun getLayoutId(): Int {
        return R.layout.fragment_integral_mall_home
    }

    override fun initView() {
        // Inflated without a parent because it is added to the adapter as a header view, not into
        // the fragment layout.
        integralMallHeaderView =
            View.inflate(context, R.layout.integral_mall_home_rv_header_layout, null)
        integralMallHeaderBanner = integralMallHeaderView.findViewById(R.id.integralMallHeaderBanner)
        textAdImage = integralMallHeaderView.findViewById(R.id.textAdImage)
        linearVirtualCardVoucherContainer = integralMallHeaderView.findViewById(R.id.linearVirtualCardVoucherContainer)
        linearRealGiftContainer = integralMallHeaderView.findViewById(R.id.linearRealGiftContainer)
        linearLearningMaterialsContainer = integralMallHeaderView.findViewById(R.id.linearLearningMaterialsContainer)
        linearEnrolmentCoursesContainer = integralMallHeaderView.findViewById(R.id.linearEnrolmentCoursesContainer)
        linearMoreRecommendIntegralGoodsContainer =
            integralMallHeaderView.findViewById(R.id.linearMoreRecommendIntegralGoodsContainer)
    }

    override fun initData() {
        val views = arrayOf<View>(
            linearVirtualCardVoucherContainer,
            linearRealGiftContainer,
            linearLearningMaterialsContainer,
            linearEnrolmentCoursesContainer,
            linearMoreRecommendIntegralGoodsContainer
        )
        setViewsOnClickListener(this, *views)
        userVisibleHint = true
        // Load-more is disabled because the whole list arrives in one response; only
        // pull-to-refresh reloads it.
        integralMallHomeRefresh.setEnableLoadMore(false)
        integralMallHomeRefresh.setOnRefreshListener(this)
        integralMallHotRecommendedAdapter = IntegralMallHotRecommendedAdapter(integralMallHotRecommendList)
        integralMallHotRecommendedAdapter.setEmptyView(emptyDataView)
        //添加头部
        integralMallHotRecommendedAdapter.addHeaderView(integralMallHeaderView)
        //添加底部
        integralMallHotRecommendedAdapter.addFooterView(rvFooterView)
        // Uses position as an index into integralMallHotRecommendList. Type "1" opens coupon
        // detail and type "4" opens course detail. Any other type goes to goods detail, with the
        // flag true only when fcate is "2". For example, type "2" with fcate "2" passes true, and
        // type "3" with fcate "1" passes false.
        integralMallHotRecommendedAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val item = integralMallHotRecommendList[position]
            when {
                item.type == "1" -> {
                    IntegralCouponDetailActivity.start(context!!, item.id)
                }
                item.type == "4" -> {
                    IntegralCourseDetailActivity.start(context!!, item.id)
                }
                item.fcate == "2" -> {
                    IntegralGoodsDetailActivity.start(context!!, true, item.id, item.type)
                }
                else -> {
                    IntegralGoodsDetailActivity.start(context!!, false, item.id, item.type)
                }
            }
        })
        integralMallRV.addItemDecoration(RecycleGridDivider(true))
        integralMallRV.adapter = integralMallHotRecommendedAdapter
    }

    private fun initIntegralMallHomeData() {
        // Every callback path below dismisses this dialog.
        showLoadingDialog("正在获取积分商城首页数据...")
        RequestHelper.request(
            ApiClient.getApiService().integralMallHomePageData,
            this,
            object : HttpCallback<IntegralMallHomePageBean>() {
                override fun onSuccess(bean: IntegralMallHomePageBean?) {
                    dismissLoadingDialog()
                    // A null bean only dismisses the dialog. The lists, the refresh indicator and
                    // isFirstLoadData are left as they were.
                    if (bean != null) {
                        // The banner is reset from the new response on every success, whether it
                        // is the first load or a refresh.
                        initIntegralMallBanner(bean.result.bnlist)
                        // On a refresh, both lists are emptied before addAll so the new data
                        // replaces the old rather than repeating it. On the first load the lists
                        // are already empty, so only the add runs.
                        if (isRefreshing) {
                            integralMallHotRecommendList.clear()
                            cateBeanList.clear()
                            isRefreshing = false
                            integralMallHomeRefresh.finishRefresh(true)
                        }
                        cateBeanList.addAll(bean.result.cate)
                        integralMallHotRecommendList.addAll(bean.result.list)
                        integralMallHotRecommendedAdapter.notifyDataSetChanged()
                        //文字广告
                        textAdImage.setScaleType(SuperTextView.ScaleType.FIT_XY)
                        // Only the first advert entry is used, so the response is expected to
                        // contain at least one advert.
                        textAdImage.setUrlImage(bean.result.advert[0].imgurl)
                        // The click listener captures this response's bean, so each successful
                        // load replaces it with the newest advert's jump data.
                        textAdImage.setOnClickListener {
                            AppUtils.advertJumper.jump(
                                context!!,
                                bean.result.advert[0].type,
                                bean.result.advert[0].url,
                                bean.result.advert[0].qtid,
                                bean.result.advert[0].title
                            )
                        }
                        LogUtils.d("advert", bean.result.advert[0].imgurl)
                        // After the first successful load, later lazyLoadData calls skip the
                        // request and only pull-to-refresh fetches again.
                        isFirstLoadData = false
                    }
                }

                override fun onError(e: Throwable?) {
                    // Error and failure both finish the refresh as unsuccessful. They leave the
                    // current lists untouched.
                    super.onError(e)
                    dismissLoadingDialog()
                    integralMallHomeRefresh.finishRefresh(false)
                }

                override fun onFailure(bean: IntegralMallHomePageBean?) {
                    dismissLoadingDialog()
                    integralMallHomeRefresh.finishRefresh(false)
                }
            })
    }

    // Called from the base fragment. The isFirstLoadData guard keeps repeated calls from reloading
    // data that has already been shown.
    override fun lazyLoadData() {
        super.lazyLoadData()
        if (isFirstLoadData) {
            initIntegralMallHomeData()
        }
    }

    override fun onClick(v: View?) {
        // The four category containers all open VirtualCardVoucherActivity, each with a different
        // category id. For example, the real-gift container passes cateBeanList[1].id. The "more
        // goods" container opens its screen with no arguments.
        when (v?.id) {
            //虚拟卡券
            R.id.linearVirtualCardVoucherContainer -> {
                VirtualCardVoucherActivity.start(activity!!, cateBeanList[0].id)
            }
            //实物礼品
            R.id.linearRealGiftContainer -> {
                VirtualCardVoucherActivity.start(activity!!, cateBeanList[1].id)
            }
            //学习资料
            R.id.linearLearningMaterialsContainer -> {
                VirtualCardVoucherActivity.start(activity!!, cateBeanList[2].id)
            }
            //报名课程
            R.id.linearEnrolmentCoursesContainer -> {
                VirtualCardVoucherActivity.start(activity!!, cateBeanList[3].id)
            }
            //更多推荐好货
            R.id.linearMoreRecommendIntegralGoodsContainer -> {
                ActivityUtils.startActivity(MoreIntegralGoodsActivity::class.java)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The flag must be set before the request so the success callback knows to clear the old
        // data.
        isRefreshing = true
        initIntegralMallHomeData()
    }

    // Binds the banner pages to bannerBeanList. For each page, the loadImage callback uses the
    // page position to pick the matching bean from that same list, sets its image and forwards its
    // type, url, qtid and title to advertJumper when tapped.
    private fun initIntegralMallBanner(bannerBeanList: List<IntegralMallHomePageBean.ResultBean.BnlistBean>) {
        integralMallHeaderBanner.setBannerData(
            R.layout.integral_mall_top_banner_image_item_layout,
            bannerBeanList
        )
        integralMallHeaderBanner.loadImage { banner, model, view, position ->
            val imageView = view.findViewById<SuperTextView>(R.id.integralMallTopBannerItemImage)
            val bannerBean = bannerBeanList[position]
            imageView.setUrlImage(bannerBean.xBannerUrl)
            imageView.setOnClickListener {
                AppUtils.advertJumper.jump(
                    context!!,
                    bannerBean.type,
                    bannerBean.url,
                    bannerBean.qtid,
                    bannerBean.title
                )
            }
        }
    }

}
