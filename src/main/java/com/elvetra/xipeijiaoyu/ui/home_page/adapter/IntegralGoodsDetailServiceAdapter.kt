/*
 * Shows each service promise of a goods item as one row of text. The data is plain strings with no
 * bean, so the list order is the display order.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R

/** The service promises of a goods item ("包邮", "正品保障" ...). */
class IntegralGoodsDetailServiceAdapter(dataList: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.integral_goods_detail_service_item_layout, dataList) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The string is shown exactly as given, with no formatting or unit added.
        holder.setText(R.id.textGoodsService, item)
    }
}
