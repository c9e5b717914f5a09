/*
 * Binds one expired coupon per row: its title, its amount followed by 章节, and its keywords as the
 * usage rules. No click handler or expiry text is set.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean

/** 已过期优惠券列表适配器, with the same rows as AllDiscountCouponAdapter's 已过期 coupons. */
class OutOfDateDiscountCouponAdapter(dataList: ArrayList<DiscountCouponBean.ResultBean>) :
    BaseQuickAdapter<DiscountCouponBean.ResultBean, BaseViewHolder>(R.layout.out_of_date_discount_coupon_rv_item_layout, dataList) {

    /**
     * Same three fields as the used list, shown in the expired layout.
     */
    override fun convert(helper: BaseViewHolder, bean: DiscountCouponBean.ResultBean) {
        helper.setText(R.id.textCouponPriceName, bean.title)
            .setText(R.id.textCouponPrice, "${bean.money}章节")
            .setText(R.id.textCouponUseRules, bean.keywords)
    }
}
