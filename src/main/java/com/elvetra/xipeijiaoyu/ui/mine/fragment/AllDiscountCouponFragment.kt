/*
 * Shows all discount coupons in a RecyclerView, loaded from the API. On an onResume where
 * isFirstLoadData is set, it builds the adapter over discountCouponList, attaches the empty view
 * and starts the request. A successful response appends the results and refreshes the adapter. The
 * loading dialog opens before the request and is dismissed in the failure, success and error
 * callbacks.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import androidx.recyclerview.widget.RecyclerView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.mine.adapter.AllDiscountCouponAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper

class AllDiscountCouponFragment : BaseFragment() {
    private lateinit var allDiscountCouponAdapter: AllDiscountCouponAdapter
    /**
     * The adapter holds this list, so rows appear by appending here and then calling
     * notifyDataSetChanged.
     */
    private val discountCouponList = ArrayList<DiscountCouponBean.ResultBean>()
    override fun getLayoutId(): Int = R.layout.discount_coupon_fragment_layout

    override fun initView() {

    }

    override fun initData() {

    }

    private fun getAllDiscountCoupon() {
        showLoadingDialog("正在获取全部优惠券数据...")
        RequestHelper.request(ApiClient.getApiService().getDiscountCouponList(status = ""), this, object : HttpCallback<DiscountCouponBean>() {
            override fun onFailure(data: DiscountCouponBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(data: DiscountCouponBean?) {
                dismissLoadingDialog()
                // Only success clears the flag, so after a failure or error the next onResume
                // builds a new adapter and requests again.
                isFirstLoadData = false
                if (data != null) {
                    discountCouponList.addAll(data.result)
                    allDiscountCouponAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // allDiscountCouponAdapter is lateinit and assigned only here, so this assignment must
        // come before getAllDiscountCoupon, whose success callback uses it.
        if (isFirstLoadData) {
            allDiscountCouponAdapter = AllDiscountCouponAdapter(discountCouponList)
            allDiscountCouponAdapter.setEmptyView(emptyDataView)
            requireView().findViewById<RecyclerView>(R.id.discountCouponRV)!!.adapter = allDiscountCouponAdapter
            getAllDiscountCoupon()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
