/*
 * Binds each unused coupon to a row with its title, amount, usage rules, a use button and two
 * expiry lines. The button's click handling is the listener object shared with
 * AllDiscountCouponAdapter, so both lists react the same way.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import com.blankj.utilcode.util.TimeUtils
import com.coorchice.library.SuperTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import java.util.Date

/** 未使用优惠券列表适配器, with the same rows as AllDiscountCouponAdapter's 未使用 coupons. */
class UnusedDiscountCouponAdapter(dataList: ArrayList<DiscountCouponBean.ResultBean>) :
    BaseQuickAdapter<DiscountCouponBean.ResultBean, BaseViewHolder>(R.layout.unused_discount_coupon_rv_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, bean: DiscountCouponBean.ResultBean) {
        helper.setText(R.id.textCouponPriceName, bean.title)
            .setText(R.id.textCouponPrice, "${bean.money}章节")
            .setText(R.id.textCouponUseRules, bean.keywords)
        // The same listener instance is set on every row's button. Any per-row behaviour has to
        // come from the listener reading the clicked view.
        helper.getView<SuperTextView>(R.id.btnAtOnceUseCoupon)
            .setOnClickListener(AllDiscountCouponAdapter.UseCouponClickListener)
        // gqtian is shown as a day count, so 3 gives "3天后到期". end is in seconds, ×1000 for Date,
        // shown as a date only.
        helper.setText(R.id.textCouponExpirationTime, "${bean.gqtian}天后到期")
            .setText(R.id.textExpirationTime, "有效期至${TimeUtils.date2String(Date(bean.end.toLong() * 1000), "yyyy-MM-dd")}")
    }
}
