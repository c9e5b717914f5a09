/*
 * Lists the user's available discount coupons and returns the tapped one to the calling screen.
 * initData binds an adapter to discountCouponList and then requests coupons with status "1". A
 * successful reply appends to that same list and refreshes the adapter. A tap marks only that row
 * as selected, puts the coupon in the result Intent under COUPON_INFO with RESULT_OK, and
 * finishes.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.home_page.adapter.DiscountCouponAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.activity_coupon_payment.*
import java.io.Serializable

class CouponPaymentActivity : BaseActivity() {

    //当前的优惠券List
    private val discountCouponList = ArrayList<DiscountCouponBean.ResultBean>()

    //优惠券Adapter
    private lateinit var discountCouponAdapter: DiscountCouponAdapter

    /**
     * The caller reads the chosen coupon from the result Intent with this key.
     */
    companion object {
        //代表优惠券信息的Extra Key值
        const val couponInfoExtraKey = "COUPON_INFO"
    }

    /**
     * 获取可用的优惠券列表
     */
    private fun getAvailableCouponsList() {

        //开始发送获取可用优惠券列表的请求
        RequestHelper.request(ApiClient.getApiService().getDiscountCouponList(status = "1"),
                this, object : HttpCallback<DiscountCouponBean>() {
                    // Failure, success and error all close the loading dialog, so it never stays
                    // open after a reply.
                    override fun onFailure(bean: DiscountCouponBean?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: DiscountCouponBean?) {
                        dismissLoadingDialog()
                        // A null bean leaves the list empty, so the adapter's empty view stays on
                        // screen.
                        bean?.let { e ->
                            discountCouponList.addAll(e.getResult())
                            // The adapter holds this same list instance, so notifying it is enough
                            // to show the new rows.
                            discountCouponAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onError(throwable: Throwable?) {
                        super.onError(throwable)
                        dismissLoadingDialog()
                    }
                })
    }

    override fun getLayoutId() = R.layout.activity_coupon_payment

    override fun initView(savedInstanceState: Bundle?) {
        imageCouponPaymentBack.setOnClickListener {
            ActivityUtils.finishActivity(this)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        discountCouponAdapter = DiscountCouponAdapter(discountCouponList)
        discountCouponAdapter.setEmptyView(emptyDataView)
        // Only the tapped index is flagged as selected. For example, tapping position 2 of four
        // coupons sets the flags to false, false, true, false.
        discountCouponAdapter.setOnItemClickListener { _, _, position ->
            for (each in discountCouponList) each.setSelected(discountCouponList.indexOf(each) == position)
            discountCouponAdapter.notifyDataSetChanged()

            //点击后返回
            val intent = Intent()
            // The cast needs ResultBean to implement Serializable; otherwise it throws
            // ClassCastException.
            intent.putExtra(couponInfoExtraKey, discountCouponList[position] as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The adapter is attached before the request, so the empty view shows until the coupons
        // arrive.
        couponPaymentRV.adapter = discountCouponAdapter

        //获取可用的优惠券列表
        getAvailableCouponsList()
    }
}
