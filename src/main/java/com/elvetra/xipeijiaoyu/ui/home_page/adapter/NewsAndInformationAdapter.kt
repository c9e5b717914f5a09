/*
 * Binds one article row: the picture is loaded as given, the headline is set as text, and addtime
 * in seconds is turned into a local day. The read count is shown as the server sent it. The list
 * screen that owns the adapter supplies the category's pages.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.NewsAndInformationBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.Date

/** A category's articles: picture, headline, day published and how often read. */
class NewsAndInformationAdapter(dataList: ArrayList<NewsAndInformationBean.ResultBean.ListBean>) :
    BaseQuickAdapter<NewsAndInformationBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.news_and_information_rv_item_layout, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: NewsAndInformationBean.ResultBean.ListBean) {
        val image = holder.getView<AppCompatImageView>(R.id.imageNewsAndInformationLogo)
        ImageLoader.load(image, item.imgurl, image)
        holder.setText(R.id.textNewsAndInformationHeadline, item.title)
            .setText(R.id.textReleaseTime, TimeUtils.date2String(Date(item.addtime.toLong() * 1000), "yyyy-MM-dd"))
            .setText(R.id.textNumberOfReading, item.num)
    }
}
