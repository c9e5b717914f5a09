/*
 * Binds coupon records into a list with three row layouts, one per item type: type 0 shows title,
 * amount, rules, days left, expiry date and a use button, while types 1 and 2 show only title,
 * amount and rules. The multi-item base adapter reads each bean's item type to choose among the
 * layouts registered in init, then calls convert to fill it. The use button does not redeem
 * anything here; it posts a HomeTabSwitchEvent through EventBusHelper and leaves the reaction to
 * subscribers.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.DiscountCouponBean
import com.elvetra.xipeijiaoyu.event.HomeTabSwitchEvent
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import java.util.Date

/**
 * 全部优惠券列表适配器
 */
class AllDiscountCouponAdapter(dataList: ArrayList<DiscountCouponBean.ResultBean>) :
    BaseMultiItemQuickAdapter<DiscountCouponBean.ResultBean, BaseViewHolder>(dataList) {

    /**
     * Maps type keys to layouts; the key comes from each bean's item type, and only 0, 1 and 2
     * have a layout registered here.
     */
    init {
        addItemType(0, R.layout.unused_discount_coupon_rv_item_layout)
        addItemType(1, R.layout.have_been_unused_discount_coupon_rv_item_layout)
        addItemType(2, R.layout.out_of_date_discount_coupon_rv_item_layout)
    }

    override fun convert(helper: BaseViewHolder, bean: DiscountCouponBean.ResultBean) {
        if (bean != null) {
            when (helper.itemViewType) {
                0 -> {
                    // One shared listener object serves every type-0 row, so a recycled holder
                    // that is bound again just gets the same listener set again.
                    helper.getView<SuperTextView>(R.id.btnAtOnceUseCoupon)
                        .setOnClickListener(UseCouponClickListener)
                    // end 为秒级时间戳，需转换为毫秒
                    helper.setText(R.id.textCouponPriceName, bean.title)
                        .setText(R.id.textCouponPrice, "${bean.money}章节")
                        .setText(R.id.textCouponUseRules, bean.keywords)
                        .setText(R.id.textCouponExpirationTime, "${bean.gqtian}天后到期")
                        .setText(
                            R.id.textExpirationTime,
                            "有效期至${TimeUtils.date2String(Date(bean.end.toLong() * 1000), "yyyy-MM-dd")}"
                        )
                }
                // Types 1 and 2 set the same three texts; any visual difference between them comes
                // only from their layouts. For example, a money of 5 shows as 5章节.
                1 -> {
                    helper.setText(R.id.textCouponPriceName, bean.title)
                        .setText(R.id.textCouponPrice, "${bean.money}章节")
                        .setText(R.id.textCouponUseRules, bean.keywords)
                }
                2 -> {
                    helper.setText(R.id.textCouponPriceName, bean.title)
                        .setText(R.id.textCouponPrice, "${bean.money}章节")
                        .setText(R.id.textCouponUseRules, bean.keywords)
                }
            }
        }
    }

    /**
     * Stateless singleton, so it holds no row or coupon data; every click posts the same new
     * event, whichever row it came from.
     */
    object UseCouponClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            EventBusHelper.post(HomeTabSwitchEvent())
        }

    }

}
