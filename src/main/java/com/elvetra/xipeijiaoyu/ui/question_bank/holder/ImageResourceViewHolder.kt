/*
 * Inflates banner_image_item_layout for each banner page and loads the banner's imgurl into its
 * image, adding the API host prefix when the url does not start with http.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.holder

import android.view.View
import android.widget.ImageView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.QuestionBankChoinceBean
import com.elvetra.xipeijiaoyu.util.ImageLoader
import com.zhpan.bannerview.holder.ViewHolder

/** One banner page of the featured tab: the banner's image (a relative path is on the API host). */
class ImageResourceViewHolder : ViewHolder<QuestionBankChoinceBean.ResultBean.BannerBean> {

    override fun getLayoutId(): Int = R.layout.banner_image_item_layout

    override fun onBind(itemView: View, data: QuestionBankChoinceBean.ResultBean.BannerBean, position: Int, size: Int) {
        val image = itemView.findViewById<ImageView>(R.id.imageBanner)
        // The image view is both the owner that bounds the load and its target.
        ImageLoader.load(image, if (data.imgurl.startsWith("http")) data.imgurl else "https://api.example${data.imgurl}", image)
    }
}
