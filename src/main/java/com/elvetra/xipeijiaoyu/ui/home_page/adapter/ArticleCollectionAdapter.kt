/*
 * Fills the news row layout for each collected article. BaseQuickAdapter calls convert once per
 * bound row with the entry at that position. Convert loads the entry's image into the logo view,
 * then sets the headline, release date and reading count. The title, image path and count all come
 * from the entry's lie object, while the date comes from the entry's own addtime.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.ArticleCollectionBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import java.util.ArrayList
import java.util.Date

class ArticleCollectionAdapter(
    dataList: ArrayList<ArticleCollectionBean.ResultBean.ListBean>
) :
    BaseQuickAdapter<ArticleCollectionBean.ResultBean.ListBean, BaseViewHolder>(
        R.layout.news_and_information_rv_item_layout,
        dataList
    ) {
    override fun convert(helper: BaseViewHolder, item: ArticleCollectionBean.ResultBean.ListBean) {
        item?.let {
            val imageNewsAndInformationLogo=helper.getView<AppCompatImageView>(R.id.imageNewsAndInformationLogo)
            // Relative image paths are resolved against the API host
            if (it.lie.imgurl.startsWith("http"))
                ImageLoader.load(imageNewsAndInformationLogo, it.lie.imgurl, imageNewsAndInformationLogo)
            else
                ImageLoader.load(imageNewsAndInformationLogo, "https://api.courses.example${it.lie.imgurl}", imageNewsAndInformationLogo)
            // addtime is read as seconds. Multiplying by 1000 gives the milliseconds Date takes,
            // so "86400" becomes 86400000 before it is formatted as a day.
            helper.setText(R.id.textNewsAndInformationHeadline, it.lie.title)
                .setText(R.id.textReleaseTime, TimeUtils.date2String(Date(it.addtime.toLong()*1000), "yyyy-MM-dd"))
                .setText(R.id.textNumberOfReading, it.lie.num)
        }
    }

}
