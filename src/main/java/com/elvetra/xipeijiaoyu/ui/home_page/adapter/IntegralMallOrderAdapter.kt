/*
 * Binds one points order row. The picture comes through ImageLoader, the count is shown with a
 * leading x, the total points spent is shown with its wording, and the order time is turned from
 * seconds into a local date and minute.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.IntegralGoodsOrderBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.Date

/** The caller's points orders: picture, name, amount, points spent, time. */
class IntegralMallOrderAdapter(dataList: ArrayList<IntegralGoodsOrderBean.ResultBean>) :
    BaseQuickAdapter<IntegralGoodsOrderBean.ResultBean, BaseViewHolder>(
        R.layout.integral_mall_order_item_layout,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: IntegralGoodsOrderBean.ResultBean) {
        val image = holder.getView<AppCompatImageView>(R.id.imageOrderItemGoods)
        // Unlike the mall grid, imgurl is loaded as it stands, with no host added.
        ImageLoader.load(image, item.imgurl, image)
        holder.setText(R.id.textOrderItemName, item.gname)
            .setText(R.id.textOrderItemAmount, "x${item.amount}")
            .setText(R.id.textOrderItemIntegral, "消耗${item.totalprice}积分")
            .setText(R.id.textOrderItemTime, TimeUtils.date2String(Date(item.addtime.toLong() * 1000), "yyyy-MM-dd HH:mm"))
    }
}
