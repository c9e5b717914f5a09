/*
 * Binds each option of a wrong-topic exercise into a list row using the same layout and state
 * rules as the paper exercise option list. An option is shown as an image or as text by is_img.
 * Before confirmation (isMakingSureAnswer false) only isSelected decides the look, and after
 * confirmation is_daan decides between the correct and error markers. Unlike the paper version,
 * imgurl is passed to the image loader unchanged, with no host prefix.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.WrongTopicDoExerciseBean

/**
 * Rows use multiple_choice_rv_item_layout, and the given list is the adapter's data.
 */
class WrongTopicMultipleChoiceAdapter(dataList: ArrayList<WrongTopicDoExerciseBean.ResultBean.XuanxiangBean>) : BaseQuickAdapter<WrongTopicDoExerciseBean.ResultBean.XuanxiangBean, BaseViewHolder>(
    R.layout.multiple_choice_rv_item_layout, dataList){

    override fun convert(helper: BaseViewHolder, bean: WrongTopicDoExerciseBean.ResultBean.XuanxiangBean) {
        if (bean != null){
            // When is_img == 1 the image view is shown and the title collapses; xxname still
            // labels the option.
            if (bean.is_img == 1){
                helper.setGone(R.id.imageOptionItem, false)
                    .setGone(R.id.textChoiceName, true)
                    .setText(R.id.textChoiceItem, bean.xxname)
                val imageOption = helper.getView<SuperTextView>(R.id.imageOptionItem)
                imageOption.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                // No host is prepended here, so imgurl must already be a full URL for the image to
                // load.
                imageOption.setUrlImage(bean.imgurl)
                // Once answers are confirmed, an option with is_daan == 1 shows the selected
                // container as correct, and any other value shows the error container.
                if (bean.isMakingSureAnswer){
                    if (bean.is_daan == 1){
                        helper.setVisible(R.id.relativeBeSelectedContainer, true)
                            .setVisible(R.id.textChoiceItem, false)
                            .setVisible(R.id.relativeErrorAnswerContainer, false)
                    }else{
                        helper.setVisible(R.id.relativeBeSelectedContainer, false)
                            .setVisible(R.id.textChoiceItem, false)
                            .setVisible(R.id.relativeErrorAnswerContainer, true)
                    }
                }else{
                    // Before confirmation the plain label and the selected container swap
                    // according to isSelected.
                    if (bean.isSelected){
                        helper.setVisible(R.id.relativeBeSelectedContainer, true)
                            .setVisible(R.id.textChoiceItem, false)
                    }else{
                        helper.setVisible(R.id.textChoiceItem, true)
                            .setVisible(R.id.relativeBeSelectedContainer, false)
                    }
                }
            }else{
                // Text options collapse the image view and show the title, coloured by state.
                helper.setGone(R.id.imageOptionItem, true)
                    .setGone(R.id.textChoiceName, false)
                // After confirmation the title is blue #29A4FF for the right answer and red
                // #EE3B45 otherwise.
                if (bean.isMakingSureAnswer){
                    if (bean.is_daan == 1){
                        helper.setVisible(R.id.relativeBeSelectedContainer, true)
                            .setVisible(R.id.textChoiceItem, false)
                            .setVisible(R.id.relativeErrorAnswerContainer, false)
                            .setTextColor(R.id.textChoiceName, ColorUtils.string2Int("#29A4FF"))
                    }else{
                        helper.setVisible(R.id.relativeBeSelectedContainer, false)
                            .setVisible(R.id.textChoiceItem, false)
                            .setVisible(R.id.relativeErrorAnswerContainer, true)
                            .setTextColor(R.id.textChoiceName, ColorUtils.string2Int("#EE3B45"))
                    }
                }else{
                    // Before confirmation a selected option is blue, and an unselected one is grey
                    // #666666 with its plain label visible.
                    if (bean.isSelected){
                        helper.setVisible(R.id.relativeBeSelectedContainer, true)
                            .setVisible(R.id.textChoiceItem, false)
                            .setTextColor(R.id.textChoiceName, ColorUtils.string2Int("#29A4FF"))
                    }else{
                        helper.setTextColor(R.id.textChoiceName, ColorUtils.string2Int("#666666"))
                            .setVisible(R.id.textChoiceItem, true)
                            .setVisible(R.id.relativeBeSelectedContainer, false)
                    }
                }
                // xxname and title are filled only for text options; the image branch sets xxname
                // earlier.
                helper.setText(R.id.textChoiceItem, bean.xxname)
                    .setText(R.id.textChoiceName, bean.title)
            }
        }
    }
}
