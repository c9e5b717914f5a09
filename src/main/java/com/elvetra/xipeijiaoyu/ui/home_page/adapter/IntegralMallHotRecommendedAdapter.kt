/*
 * Binds a points goods cell: the picture is loaded through ImageLoader, and the name and points
 * price are set as text. MoreIntegralGoodsActivity feeds it pages of goods and routes taps by the
 * item's type.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.IntegralMallHomePageBean
import com.elvetra.xipeijiaoyu.util.ImageLoader

/** Points goods in a two-column grid: picture, name, points needed. */
class IntegralMallHotRecommendedAdapter(dataList: ArrayList<IntegralMallHomePageBean.ResultBean.ListBean>) :
    BaseQuickAdapter<IntegralMallHomePageBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.integral_mall_goods_item_layout,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: IntegralMallHomePageBean.ResultBean.ListBean) {
        val image = holder.getView<AppCompatImageView>(R.id.imageIntegralGoods)
        // imgurl holds only a path here, so the shop's host is put in front of it; the order,
        // event and news adapters load their imgurl as it comes.
        ImageLoader.load(image, "https://api.shop.example" + item.imgurl, image)
        // The price is a points figure shown with the points unit appended, e.g. 500 becomes
        // "500积分".
        holder.setText(R.id.textIntegralGoodsName, item.title)
            .setText(R.id.textIntegralGoodsPrice, "${item.price}积分")
    }
}
