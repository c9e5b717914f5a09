/*
 * Shows one coupon list, unused, used or expired, chosen by the integer type stored in the
 * fragment's arguments. On the first resume it builds the adapter for that type over a shared
 * list, attaches it to the RecyclerView and fires the network request. On success the results are
 * appended to that shared list and the same adapter is notified. The adapter has to exist before
 * the request runs, because the success callback writes through the lateinit field.
 */
package com.elvetra.xipeijiaoyu.ui.mine.fragment

import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseFragment
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.ui.mine.adapter.HaveBeenUsedDiscountCouponAdapter
import com.elvetra.xipeijiaoyu.ui.mine.adapter.OutOfDateDiscountCouponAdapter
import com.elvetra.xipeijiaoyu.ui.mine.adapter.UnusedDiscountCouponAdapter
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.discount_coupon_fragment_layout.*

class PartDiscountCouponFragment : BaseFragment() {
    // Only the adapter matching discountCouponType is assigned in onResume, so the other two stay
    // uninitialised.
    private lateinit var unusedDiscountCouponAdapter: UnusedDiscountCouponAdapter
    private lateinit var haveBeenUsedDiscountCouponAdapter: HaveBeenUsedDiscountCouponAdapter
    private lateinit var outOfDateDiscountCouponAdapter: OutOfDateDiscountCouponAdapter
    companion object{
        /**
         * 未使用0  已使用1  已过期2
         */
        fun newInstance(discountCouponType: Int): PartDiscountCouponFragment {
            val partDiscountCouponFragment = PartDiscountCouponFragment()
            // The type goes into the arguments bundle under the same key that discountCouponType
            // reads back.
            partDiscountCouponFragment.arguments = Bundle().apply { putInt("DISCOUNT_COUPON_TYPE", discountCouponType) }
            return partDiscountCouponFragment
        }
    }
    // requireArguments throws if the fragment was built without arguments, so instances should
    // come from newInstance.
    val discountCouponType get() = requireArguments().getInt("DISCOUNT_COUPON_TYPE")//0 1 2
    override fun getLayoutId(): Int {
        return R.layout.discount_coupon_fragment_layout
    }

    override fun initView() {
    }

    override fun initData() {

    }
    // The adapter built in onResume wraps this list, so appending here and then notifying is what
    // updates the screen.
    private val discountCouponList= arrayListOf<DiscountCouponBean.ResultBean>()
    private fun requestDiscountCoupons() {
        //1未使用,2已使用,3已过期
        val status = when (discountCouponType) {
            0 -> {
                showLoadingDialog("正在获取未使用优惠券数据...")
                "1"
            }
            1 -> {
                showLoadingDialog("正在获取已使用优惠券数据...")
                "2"
            }
            2 -> {
                showLoadingDialog("正在获取已过期优惠券数据")
                "3"
            }

            else -> {
                ""
            }
        }

        RequestHelper.request(ApiClient.getApiService().getDiscountCouponList(status=status), this, object : HttpCallback<DiscountCouponBean>() {
            override fun onComplete(bean: DiscountCouponBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: DiscountCouponBean?) {
                dismissLoadingDialog()
                // The flag is cleared only on success, so after a failed request the next onResume
                // rebuilds the adapter and requests again.
                isFirstLoadData=false
                bean?.let {
                    // Results are appended, not replaced, so a repeated successful load would add
                    // them again.
                    discountCouponList.addAll(it.result)
                    when(discountCouponType){
                        0->{
                            unusedDiscountCouponAdapter.notifyDataSetChanged()
                        }

                        1->{
                            haveBeenUsedDiscountCouponAdapter.notifyDataSetChanged()
                        }
                        2->{
                            outOfDateDiscountCouponAdapter.notifyDataSetChanged()
                        }
                    }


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
        LogUtils.d("type",arguments?.getInt("DISCOUNT_COUPON_TYPE",0))
        // Adapter setup must run before requestDiscountCoupons, because onSuccess calls
        // notifyDataSetChanged on the lateinit adapter.
        if (isFirstLoadData) {
            when(discountCouponType){
                0->{
                    unusedDiscountCouponAdapter=UnusedDiscountCouponAdapter(discountCouponList)
                    unusedDiscountCouponAdapter.setEmptyView(emptyDataView)
                    discountCouponRV.adapter=unusedDiscountCouponAdapter
                }

                1->{
                    haveBeenUsedDiscountCouponAdapter= HaveBeenUsedDiscountCouponAdapter(discountCouponList)
                    haveBeenUsedDiscountCouponAdapter.setEmptyView(emptyDataView)
                    discountCouponRV.adapter=haveBeenUsedDiscountCouponAdapter
                }
                else->{
                    outOfDateDiscountCouponAdapter=OutOfDateDiscountCouponAdapter(discountCouponList)
                    outOfDateDiscountCouponAdapter.setEmptyView(emptyDataView)
                    discountCouponRV.adapter=outOfDateDiscountCouponAdapter
                }
            }
            requestDiscountCoupons()
        }
    }
}
