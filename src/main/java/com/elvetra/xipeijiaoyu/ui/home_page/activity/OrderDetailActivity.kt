/*
 * Shows one points order's details. The order id comes in through an intent extra that the
 * companion's start sets. When the activity initialises, it shows a loading dialog and requests
 * the detail through RequestHelper. On success it fills the goods image and text views, then
 * writes labelled rows for order number, time, tracking number and points spent, plus contact rows
 * only for one category. Every callback path closes the dialog, and the only click handled is the
 * back image, which finishes the screen.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.IntegralOrderDetailBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.util.Date

/**
 * 订单详情
 */
class OrderDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * The key below is shared by start, which writes the extra, and getOrderDetailData, which
     * reads it, so both must use the same constant.
     */
    companion object {
        //订单ID的key
        private const val orderIdKey = "ORDER_ID"

        fun start(context: Context, orderId:String) {
            // The context is only used to build the Intent's target; ActivityUtils performs the
            // launch.
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra(orderIdKey, orderId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * This layout must contain every view referenced through the synthetic imports, or those
     * properties fail at runtime.
     */
    override fun getLayoutId() = R.layout.activity_order_detail

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this activity as the back image's click listener; onClick then branches on the
        // view id.
        setViewsOnClickListener(this, imageOrderDetailBack)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getOrderDetailData()
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageOrderDetailBack -> ActivityUtils.finishActivity(this)
        }
    }

    /**
     * 获取订单详情数据
     */
    private fun getOrderDetailData() {
        // The dialog is shown before the request starts, and each of the three callbacks below
        // dismisses it.
        showLoadingDialog("正在获取订单详情...")
        // Both the intent and the extra are asserted non-null, so opening this screen without
        // start's extra throws here before any request is made.
        val orderId = intent!!.getStringExtra(orderIdKey)!!
        // The success callback fills the views; the failure and error callbacks only close the
        // dialog, leaving the layout's defaults visible.
        RequestHelper.request(ApiClient.getApiService().getIntegralOrderDetail(orderId), this, object : HttpCallback<IntegralOrderDetailBean>() {
            override fun onSuccess(integralOrderDetailBean: IntegralOrderDetailBean?) {
                dismissLoadingDialog()
                // A null bean leaves every view untouched; result itself is read with no null
                // check.
                if (integralOrderDetailBean != null) {
                    textOrderGoodsImage.setScaleType(SuperTextView.ScaleType.CENTER)
                    // The image is fetched from the URL and drawn centered, without scaling.
                    textOrderGoodsImage.setUrlImage(integralOrderDetailBean.result.imgurl)
                    LogUtils.d("gimgurl", integralOrderDetailBean.result.imgurl)
                    textOrderGoodsName.text = integralOrderDetailBean.result.gname
                    // Each span row below is a bold dark label followed by the value in grey, or
                    // in red for points. A null value is appended as an empty string, so only the
                    // label shows. addtime is treated as seconds and multiplied by 1000 for Date;
                    // for example, "1600000000" becomes 1600000000000 ms and is then formatted
                    // with TimeUtils' default pattern. A null totalprice still prints the points
                    // suffix.
                    textOrderGoodsDesc.text = integralOrderDetailBean.result.keywords
                    //订单编号
                    SpanUtils.with(textOrderNo)
                            .append("订单编号：")
                            .setForegroundColor(ColorUtils.string2Int("#333333"))
                            .setBold()
                            .append(if (integralOrderDetailBean.result.orderid == null) "" else integralOrderDetailBean.result.orderid)
                            .setForegroundColor(ColorUtils.string2Int("#666666"))
                            .create()
                    //下单时间
                    SpanUtils.with(textOrderTime)
                            .append("下单时间：")
                            .setForegroundColor(ColorUtils.string2Int("#333333"))
                            .setBold()
                            .append(if (integralOrderDetailBean.result.addtime == null) "" else
                                TimeUtils.date2String(Date(integralOrderDetailBean.result.addtime.toLong() * 1000)))
                            .setForegroundColor(ColorUtils.string2Int("#666666"))
                            .create()
                    //物流编号
                    SpanUtils.with(textOrderLogisticsNumber)
                            .append("物流编号：")
                            .setForegroundColor(ColorUtils.string2Int("#333333"))
                            .setBold()
                            .append(if (integralOrderDetailBean.result.expnum == null) "" else integralOrderDetailBean.result.expnum)
                            .setForegroundColor(ColorUtils.string2Int("#666666"))
                            .create()
                    //积分消耗
                    SpanUtils.with(textOrderSpendIntegral)
                            .append("订单消费积分：")
                            .setForegroundColor(ColorUtils.string2Int("#333333"))
                            .setBold()
                            .append("${if (integralOrderDetailBean.result.totalprice == null) "" else
                                integralOrderDetailBean.result.totalprice}积分")
                            .setForegroundColor(ColorUtils.string2Int("#EE3B45"))
                            .create()

                    // The contact, phone and address rows are set only when fcate equals "2"; a
                    // null fcate compares false, and in that case those views keep their layout
                    // content.
                    if (integralOrderDetailBean.result.fcate == "2") {
                        //联系人
                        SpanUtils.with(textOrderContact)
                                .append("联系人：")
                                .setForegroundColor(ColorUtils.string2Int("#333333"))
                                .setBold()
                                .append(if (integralOrderDetailBean.result.addressman == null) "" else
                                    integralOrderDetailBean.result.addressman)
                                .setForegroundColor(ColorUtils.string2Int("#666666"))
                                .create()
                        //联系人电话
                        SpanUtils.with(textOrderContactPhoneNumber)
                                .append("联系电话：")
                                .setForegroundColor(ColorUtils.string2Int("#333333"))
                                .setBold()
                                .append(if (integralOrderDetailBean.result.addressmobile == null) "" else
                                    integralOrderDetailBean.result.addressmobile)
                                .setForegroundColor(ColorUtils.string2Int("#666666"))
                                .create()
                        //联系地址
                        SpanUtils.with(textOrderContactAddress)
                                .append("联系地址：")
                                .setForegroundColor(ColorUtils.string2Int("#333333"))
                                .setBold()
                                .append(if (integralOrderDetailBean.result.address == null) "" else
                                    integralOrderDetailBean.result.address)
                                .setForegroundColor(ColorUtils.string2Int("#666666"))
                                .create()
                    }
                }
            }

            // A failure shows no message and leaves the views as they were.
            override fun onFailure(integralOrderDetailBean: IntegralOrderDetailBean?) {
                dismissLoadingDialog()
            }

            override fun onError(e: Throwable?) {
                // The base handling runs before the dialog is dismissed.
                super.onError(e)
                dismissLoadingDialog()
            }
        })
    }
}
