/*
 * Binds one offline event row for OfflineActivityBookingActivity. The picture is loaded as given;
 * title, description, places taken and the state text come straight from the bean, and nothing is
 * worked out here except the places line.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.OfflineActivityBookingBean
import com.elvetra.xipeijiaoyu.util.ImageLoader

/** The offline events: picture, name, description, places taken and state. */
class OfflineActivityBookingAdapter(dataList: ArrayList<OfflineActivityBookingBean.ResultBean>) :
    BaseQuickAdapter<OfflineActivityBookingBean.ResultBean, BaseViewHolder>(
        R.layout.offline_activity_booking_item_layout, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: OfflineActivityBookingBean.ResultBean) {
        val image = holder.getView<AppCompatImageView>(R.id.imageOfflineActivity)
        ImageLoader.load(image, item.imgurl, image)
        holder.setText(R.id.textOfflineActivityName, item.title)
            .setText(R.id.textOfflineActivityDesc, item.keywords)
            .setText(R.id.textOfflineActivityPersonNumber, "${item.cjnum}/${item.num}")
            .setText(R.id.textOfflineActivityState, item.ztai)
    }
}
