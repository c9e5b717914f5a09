/*
 * Shows the details of one points-redeemable coupon and lets the user exchange points for it. The
 * caller passes a coupon id through start(). On setup, the activity requests the coupon detail and
 * fills the banner, texts, the HTML usage note, the dates and the remaining points. The exchange
 * button opens a confirmation dialog, and confirming it sends the exchange request using the id
 * the detail response returned. The banner image list is shared by the banner adapter, the
 * page-number indicator and the full-screen preview.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo
import com.aries.ui.widget.alert.UIAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.stx.xhb.xbanner.XBanner
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.DetailBannerImagesBean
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
import kotlinx.android.synthetic.main.activity_integral_coupon_detail.*
import java.util.Date

class IntegralCouponDetailActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    companion object {
        private const val EXTRA_INTEGRAL_COUPON_ID = "INTEGRAL_COUPON_ID"
        /**
         * Puts the coupon id into the intent extra that getIntegralCouponDetailData reads back
         * under the same key.
         */
        fun start(context: Context, integralCouponId: String) {
            val intent = Intent(context, IntegralCouponDetailActivity::class.java)
            intent.putExtra(EXTRA_INTEGRAL_COUPON_ID, integralCouponId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Created in initRedeemPointsDialogDialog, which initView calls; onClick reads it when the
     * exchange button is tapped.
     */
    private lateinit var redeemPointsDialog: UIAlertDialog
    /**
     * Filled from the detail response; the banner adapter, the indicator text and the preview list
     * all index into this same list.
     */
    private val detailBannerImgArray = ArrayList<DetailBannerImagesBean>()
    /**
     * Holds "-1" until a detail response arrives and overwrites it with the product id;
     * redeemPointsForCoupons sends whatever value it holds at that moment.
     */
    private var integralCouponId = "-1"

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_coupon_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this,
                imageIntegralCouponDetailBack, btnAtOnceExchangeCoupon)
        // textIntegralCouponDeduction is a WebView, because the usage note is later loaded into it
        // as HTML.
        WebViewHelper.initWebView(textIntegralCouponDeduction)
        initRedeemPointsDialogDialog()
    }

    override fun initData(savedInstanceState: Bundle?) {
        getIntegralCouponDetailData()
    }

    private fun getIntegralCouponDetailData() {
        showLoadingDialog("正在获取优惠券详情...")
        // This local shadows the field of the same name. When the extra is absent, no request is
        // sent.
        val integralCouponId = intent.getStringExtra(EXTRA_INTEGRAL_COUPON_ID)
        if (null != integralCouponId)
            RequestHelper.request(
                    ApiClient.getApiService().getIntegralGoodsDetail(integralCouponId, "1"),
                    this,
                    object : HttpCallback<IntegralGoodsDetailBean>() {
                        // The loading dialog is dismissed in each terminal callback, so it closes
                        // whichever one the callback fires.
                        override fun onComplete(bean: IntegralGoodsDetailBean?) {
                            dismissLoadingDialog()
                        }

                        override fun onSuccess(bean: IntegralGoodsDetailBean?) {
                            dismissLoadingDialog()
                            if (null != bean) {
                                // Stores the id from the response rather than the extra, because
                                // the exchange request uses this value.
                                this@IntegralCouponDetailActivity.integralCouponId = bean.result.product.id
                                //优惠券标题
                                textIntegralCouponName.text = bean.result.product.title
                                textIntegralCouponTitle.text = bean.result.product.title
                                //优惠券主图列表(XBanner)
                                for (imagePath in bean.result.product.imgurl2) {
                                    val detailBannerImagesBean = DetailBannerImagesBean()
                                    // Each image path from the response is prefixed with a fixed
                                    // host string to form the URL that is loaded and previewed.
                                    detailBannerImagesBean.bannerImageUrl = "https://api.example$imagePath"
                                    detailBannerImgArray.add(detailBannerImagesBean)
                                }
                                integralCouponDetailXBanner.setBannerData(
                                        R.layout.integral_goods_detail_banner_item_layout,
                                        detailBannerImgArray)
                                integralCouponDetailXBanner.loadImage(
                                        object : XBanner.XBannerAdapter {
                                            override fun loadBanner(banner: XBanner, item: Any?, itemView: View?, position: Int) {
                                                // itemView is asserted non-null and must contain the
                                                // integralGoodsImage view from the banner item
                                                // layout.
                                                val imageView = itemView!!.findViewById<AppCompatImageView>(R.id.integralGoodsImage)
                                                if (detailBannerImgArray[position].bannerImageUrl.startsWith("http")) {
                                                    ImageLoader.load(imageView, detailBannerImgArray[position].bannerImageUrl, imageView)
                                                } else {
                                                    ImageLoader.load(imageView, detailBannerImgArray[position].bannerImageUrl, imageView)
                                                }
                                                // Tapping a banner image opens the full-screen
                                                // preview at that image's index.
                                                imageView.setOnClickListener(object : View.OnClickListener {
                                                    override fun onClick(v: View?) {
                                                        initPreviewImageList(position, detailBannerImgArray)
                                                    }
                                                })
                                            }
                                        })
                                // Before any page change, the indicator starts at the first image,
                                // so three images show "1/3".
                                textNumberIndicator.text = "${1}/${detailBannerImgArray.size}"
                                // Registering the activity here makes onPageSelected keep the
                                // indicator in step as the banner pages.
                                integralCouponDetailXBanner.viewPager.addOnPageChangeListener(this@IntegralCouponDetailActivity)
                                //优惠券描述
                                textIntegralCouponDesc.text = bean.result.product.keywords
                                //购买所需积分
                                textCouponNeedIntegral.text = bean.result.product.jifen
                                //优惠券使用说明
                                textIntegralCouponDeduction.loadDataWithBaseURL(null, Html.fromHtml(bean.result.product.text)
                                        .toString(), "text/html", "UTF-8", null)
                                //开始时间
                                textIntegralCouponStartDate.text = "开始时间：${TimeUtils.date2String(Date(bean.result.product.start.toLong() * 1000), "yyyy年MM月dd日")}"
                                //到期时间
                                textIntegralCouponEndDate.text = "到期时间：${TimeUtils.date2String(Date(bean.result.product.end.toLong() * 1000), "yyyy年MM月dd日")}"
                                // Shows the user's remaining points, which come from
                                // result.integral rather than from the product.
                                textResidualIntegral.text = bean.result.integral
                            }
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            dismissLoadingDialog()
                        }
                    })
    }

    /**
     * Only the positive button has a listener, and it starts the exchange. The negative button
     * passes null, so it only closes the dialog.
     */
    private fun initRedeemPointsDialogDialog() {
        redeemPointsDialog = UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示").setMessage("确定要兑换该优惠券吗？")
                .setTitleTextColor(ColorUtils.string2Int("#333333")).setTitleTextFakeBoldEnable(true).setMessageTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        redeemPointsForCoupons()
                    }
                })
                .setPositiveButtonTextColor(ColorUtils.string2Int("#333333"))
                .setNegativeButtonTextColor(ColorUtils.string2Int("#999999"))
                .create()
    }

    /**
     * Sends the exchange for the id stored from the detail response. On success, it shows the
     * server's message, posts a PointsExchangeProductsEvent on the event bus and closes this
     * screen.
     */
    private fun redeemPointsForCoupons() {
        showLoadingDialog("正在兑换...")
        RequestHelper.request(ApiClient.getApiService().exchangeCoupon(integralCouponId),
                this, object : HttpCallback<ErrorBean>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }

            override fun onComplete(bean: ErrorBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: ErrorBean?) {
                dismissLoadingDialog()
                if(null != bean){
                    ToastHelper.showToast(bean.msg)
                    EventBusHelper.post(PointsExchangeProductsEvent())
                    ActivityUtils.finishActivity(this@IntegralCouponDetailActivity) }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageIntegralCouponDetailBack -> {
                ActivityUtils.finishActivity(this)
            }
            R.id.btnAtOnceExchangeCoupon -> {
                // The isShowing check stops repeated taps from showing the dialog again while it
                // is already open.
                if (!redeemPointsDialog.isShowing) {
                    redeemPointsDialog.show()
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The position is reduced modulo the list size before adding 1. For example, with 3
        // images, position 4 gives 4 % 3 + 1 = 2, shown as "2/3".
        textNumberIndicator.text = "${position % detailBannerImgArray.size + 1}/${detailBannerImgArray.size}"
    }

    /**
     * Builds one ImageInfo per banner image, using the same URL as both the original and the
     * thumbnail. It then opens the preview at the tapped index. The preview closes on a click or
     * on a drag in either direction, and it shows no close button.
     */
    private fun initPreviewImageList(position: Int, detailBannerImgArray: ArrayList<DetailBannerImagesBean>) {
        val imageInfoList: MutableList<ImageInfo> = ArrayList()
        for (detailBannerImage in detailBannerImgArray) {
            val imageInfo = ImageInfo()
            imageInfo.setOriginUrl(detailBannerImage.bannerImageUrl)
            imageInfo.setThumbnailUrl(detailBannerImage.bannerImageUrl)
            imageInfoList.add(imageInfo)
        }
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto)
                .setFolderName("appfiles/Download")
                .setImageInfoList(imageInfoList)
                .setZoomTransitionDuration(300)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setEnableUpDragClose(true)
                .setShowCloseButton(false)
                .start()
    }
}
