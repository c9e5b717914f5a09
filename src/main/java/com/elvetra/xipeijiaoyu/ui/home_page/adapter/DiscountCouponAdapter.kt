/*
 * Binds a coupon to its row: value with a chapter unit, title, rule text, formatted end date, and
 * a tick image that follows item.isSelected. The screen that owns the list toggles isSelected and
 * rebinds to move the mark.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import java.util.Date

/** Coupons to pick from: chapters paid, name, rule, end date; the picked one is marked. */
class DiscountCouponAdapter(dataList: ArrayList<DiscountCouponBean.ResultBean>) :
    BaseQuickAdapter<DiscountCouponBean.ResultBean, BaseViewHolder>(R.layout.discount_coupon_item_layout, dataList) {
    override fun convert(holder: BaseViewHolder, item: DiscountCouponBean.ResultBean) {
        holder.setText(R.id.textCouponMoney, "${item.money}章节")
            .setText(R.id.textCouponTitle, item.title)
            .setText(R.id.textCouponRule, item.keywords)
            .setText(R.id.textCouponEnd, "有效期至${TimeUtils.date2String(Date(item.end.toLong() * 1000), "yyyy-MM-dd")}")
            .setImageResource(R.id.imageCouponChecked,
                if (item.isSelected) R.mipmap.coupon_checked_logo else R.mipmap.coupon_unchecked_logo)
    }
}
