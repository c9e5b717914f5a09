package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import com.elvetra.xipeijiaoyu.ui.question_bank.holder.ImageResourceViewHolder
import com.zhpan.bannerview.d.a_2

// Creates the view holders for the banner images
internal object BannerCreator : a_2<ImageResourceViewHolder> {
    /**
     * Returns a new ImageResourceViewHolder on every call.
     */
    override fun a(): ImageResourceViewHolder = ImageResourceViewHolder()
}
