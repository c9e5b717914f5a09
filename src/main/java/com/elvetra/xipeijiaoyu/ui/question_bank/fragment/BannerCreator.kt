package com.elvetra.xipeijiaoyu.ui.question_bank.fragment

import com.elvetra.xipeijiaoyu.ui.question_bank.holder.ImageResourceViewHolder
import com.zhpan.bannerview.holder.HolderCreator

// Creates the view holders for the banner images
internal object BannerCreator : HolderCreator<ImageResourceViewHolder> {
    /**
     * Returns a new ImageResourceViewHolder on every call.
     */
    override fun createViewHolder(): ImageResourceViewHolder = ImageResourceViewHolder()
}
