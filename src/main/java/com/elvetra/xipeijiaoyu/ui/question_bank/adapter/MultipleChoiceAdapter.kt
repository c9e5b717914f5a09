/*
 * Binds each answer option of a paper exercise into a recycled list row, choosing between an image
 * option and a text option by is_img. Each option is shown in one of two phases: while
 * isMakingSureAnswer is false the row reflects only the user's current pick (isSelected), and once
 * it is true the row shows whether the option is the right answer (is_daan == 1) or not. Relative
 * image paths get the API host prepended before loading. Because rows are reused, each branch sets
 * the visibility of the selected and plain views itself, so the previous option's state does not
 * linger.
 */
package com.elvetra.xipeijiaoyu.ui.question_bank.adapter

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.PaperExerciseBean

/**
 * The given list becomes the adapter's backing data, and every item is drawn with
 * multiple_choice_rv_item_layout.
 */
class MultipleChoiceAdapter(dataList: ArrayList<PaperExerciseBean.ResultBean.ListBean.XuanxiangBean>) : BaseQuickAdapter<PaperExerciseBean.ResultBean.ListBean.XuanxiangBean, BaseViewHolder>(
    R.layout.multiple_choice_rv_item_layout, dataList){

    /**
     * Runs each time a row is bound or rebound, so the result must depend only on the bean's
     * current flags.
     */
    override fun convert(helper: BaseViewHolder, bean: PaperExerciseBean.ResultBean.ListBean.XuanxiangBean) {
        if (bean != null){
            // With BaseViewHolder, setGone(id, true) collapses a view while setVisible(id, false)
            // keeps its space, so image options collapse the title text entirely.
            if (bean.is_img == 1){
                helper.setGone(R.id.imageOptionItem, false)
                    .setGone(R.id.textChoiceName, true)
                    .setText(R.id.textChoiceItem, bean.xxname)
                val imageOption = helper.getView<SuperTextView>(R.id.imageOptionItem)
                LogUtils.e("imageOptionItem", bean.imgurl)
                // The scale type is set before the URL so the loaded picture is fitted inside the
                // view.
                imageOption.setScaleType(SuperTextView.ScaleType.FIT_CENTER)
                // relative image paths are served from the API host
                imageOption.setUrlImage("https://api.edu-app.example" + bean.imgurl)
                // After confirmation, is_daan == 1 reuses the selected container as the correct
                // marker; any other value, such as 0, shows the error container instead.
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
                    // Before confirmation only isSelected matters, and the plain item label takes
                    // the place of the selected container.
                    if (bean.isSelected){
                        helper.setVisible(R.id.relativeBeSelectedContainer, true)
                            .setVisible(R.id.textChoiceItem, false)
                    }else{
                        helper.setVisible(R.id.textChoiceItem, true)
                            .setVisible(R.id.relativeBeSelectedContainer, false)
                    }
                }
            }else{
                // Text options hide the image view and show the title, whose colour encodes the
                // state below.
                helper.setGone(R.id.imageOptionItem, true)
                    .setGone(R.id.textChoiceName, false)
                // Colours: blue #29A4FF for a correct or selected option, red #EE3B45 for a wrong
                // one after confirmation, grey #666666 for an unselected one.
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
                // The text is set after all the visibility changes, with xxname in the item label
                // and title in the name view.
                helper.setText(R.id.textChoiceItem, bean.xxname)
                    .setText(R.id.textChoiceName, bean.title)
            }
        }
    }
}
