/*
 * Shows a course that can be bought with points. At startup it reads the course id that start()
 * put in the intent, fetches the product detail behind a loading dialog, and fills the title,
 * image, description, point cost, remaining points and an HTML body shown in a WebView. A
 * successful detail response overwrites integralCourseId, which the exchange request later sends.
 * Tapping the exchange button opens a confirmation dialog built once in initView. Confirming posts
 * the exchange, shows the returned message, broadcasts PointsExchangeProductsEvent and closes the
 * screen.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.ErrorBean
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsDetailBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.PointsExchangeProductsEvent
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import com.elvetra.xipeijiaoyu.util.WebViewHelper
import kotlinx.android.synthetic.main.activity_integral_course_detail.*

//积分课程详情
class IntegralCourseDetailActivity : BaseActivity(), View.OnClickListener {

    // Stays "-1" until a detail request succeeds; pointsExchangeCourse sends whatever value it
    // holds when the user confirms.
    private var integralCourseId = "-1"
    // Assigned only in initRedeemPointsDialogDialog, so it must be built before onClick can read
    // it.
    private lateinit var redeemPointsDialog: UIAlertDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_course_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        WebViewHelper.initWebView(integralCourseWebView)
        setViewsOnClickListener(
            this,
            imageIntegralCourseDetailBack,
            btnAtOnceExchangeCourse
        )
        // Building the dialog here, at view setup, means it exists before any click on the
        // exchange button is handled.
        initRedeemPointsDialogDialog()
    }

    override fun initData(savedInstanceState: Bundle?) {
        getIntegralCourseDetailData()
    }

    //获取课程详情数据
    private fun getIntegralCourseDetailData() {
        showLoadingDialog("正在获取课程详情...")
        // The id written by start() under EXTRA_INTEGRAL_COURSE_ID is read here; if the extra is
        // absent, let skips the request entirely.
        intent.getStringExtra(EXTRA_INTEGRAL_COURSE_ID)?.let {
            RequestHelper.request(
                ApiClient.getApiService().getIntegralGoodsDetail(
                    it,
                    "4"
                ),
                this, object : HttpCallback<IntegralGoodsDetailBean>() {
                    // Error, failure and success each dismiss the loading dialog that was shown
                    // before the request.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onFailure(bean: IntegralGoodsDetailBean?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: IntegralGoodsDetailBean?) {
                        dismissLoadingDialog()
                        // A null bean leaves every view and integralCourseId unchanged.
                        bean?.apply {
                            // This is the id the exchange request will use, replacing the "-1"
                            // default.
                            integralCourseId = result.product.id
                            textIntegralCourseName.text = result.product.title
                            textIntegralCourseTitle.text = result.product.title
                            ImageLoader.load(
                                integralCourseImage,
                                "https://api.learning.example${result.product.imgurl}",
                                integralCourseImage
                            )
                            textIntegralCourseDesc.text = result.product.keywords
                            textCourseNeedIntegral.text = result.product.jifen
                            textResidualIntegral.text = result.integral
                            //加载网页代码，同时指定编码格式
                            integralCourseWebView.loadDataWithBaseURL(null,
                                Html.fromHtml(result.product.text).toString(),
                                "text/html", "UTF-8",
                                null
                            )
                        }
                    }
                })
        }
    }

    //初始化兑换课程对话框
    private fun initRedeemPointsDialogDialog() {
        // The positive button calls pointsExchangeCourse, and the negative button has no listener
        // of its own.
        redeemPointsDialog =
            UIAlertDialog.DividerIOSBuilder(this).setTitle("提示").setMessage("确定要兑换该课程吗？").setTitleTextColor(ColorUtils.string2Int("#333333"))
                .setTitleTextFakeBoldEnable(true).setMessageTextColor(ColorUtils.string2Int("#333333")).setNegativeButton("取消", null).setPositiveButton("确定",
                    DialogInterface.OnClickListener { _, _ ->
                        pointsExchangeCourse()
                    }).setPositiveButtonTextColor(ColorUtils.string2Int("#333333")).setNegativeButtonTextColor(ColorUtils.string2Int("#999999")).create()
    }

    //立即兑换积分课程
    private fun pointsExchangeCourse() {
        showLoadingDialog("正在兑换...")
        // The request reads integralCourseId at the moment the user confirms, not when the dialog
        // was built.
        RequestHelper.request(
            ApiClient.getApiService().exchangeIntegralGoods(
                integralCourseId
            ),
            this, object : HttpCallback<ErrorBean>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    dismissLoadingDialog()
                }

                override fun onFailure(bean: ErrorBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: ErrorBean?) {
                    dismissLoadingDialog()
                    // The toast, the event and finish happen only when a non-null bean comes back;
                    // msg is the text the server returned.
                    bean?.apply {
                        ToastHelper.showToast(msg)
                        // Other subscribers are notified of the exchange before this screen
                        // finishes.
                        EventBusHelper.post(PointsExchangeProductsEvent())
                        ActivityUtils.finishActivity(this@IntegralCourseDetailActivity)
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageIntegralCourseDetailBack -> ActivityUtils.finishActivity(this@IntegralCourseDetailActivity)
            R.id.btnAtOnceExchangeCourse -> {
                // Checking isShowing keeps a second tap from calling show again while the dialog
                // is already open.
                if (redeemPointsDialog?.isShowing == false) {
                    redeemPointsDialog?.show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is released together with rootContainer after the base class has run its own
        // teardown.
        WebViewHelper.destroyWebView(integralCourseWebView, rootContainer)
    }

    companion object {
        /**
         * start() writes this key and getIntegralCourseDetailData reads it.
         */
        private const val EXTRA_INTEGRAL_COURSE_ID =
            "INTEGRAL_COURSE_ID"

        //跳转到当前Activity
        fun start(context: Context, integralCourseId: String) {
            val intent = Intent(context, IntegralCourseDetailActivity::class.java)
            intent.putExtra(EXTRA_INTEGRAL_COURSE_ID, integralCourseId)
            // context is used only to build the Intent, and ActivityUtils performs the launch.
            ActivityUtils.startActivity(intent)
        }
    }
}
