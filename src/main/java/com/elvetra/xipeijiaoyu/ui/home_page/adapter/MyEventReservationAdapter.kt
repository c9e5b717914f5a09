/*
 * Binds one reserved event: the picture is loaded as given, and the title and address are set as
 * text. The start and end are joined into one line. Both times come as seconds in text form and
 * are each shown to the minute in the device's time zone.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.EventReservationBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.Date

/** 我的预约活动列表适配器: picture, title, place and when the event runs. */
class MyEventReservationAdapter(dataList: ArrayList<EventReservationBean.ResultBean.ListBean>) :
    BaseQuickAdapter<EventReservationBean.ResultBean.ListBean, BaseViewHolder>(R.layout.my_event_reservation_rv_item_layout, dataList) {

    override fun convert(helper: BaseViewHolder, item: EventReservationBean.ResultBean.ListBean) {
        val imageEventLogo = helper.getView<AppCompatImageView>(R.id.imageEventLogo)
        ImageLoader.load(imageEventLogo, item.imgurl, imageEventLogo)
        helper.setText(R.id.textEventTitle, item.title)
            .setText(R.id.textEventAddress, item.address)
            .setText(
                R.id.textEventTime,
                TimeUtils.date2String(Date(item.start.toLong() * 1000), "yyyy-MM-dd HH:mm") + " 至 " +
                    TimeUtils.date2String(Date(item.end.toLong() * 1000), "yyyy-MM-dd HH:mm")
            )
    }
}
