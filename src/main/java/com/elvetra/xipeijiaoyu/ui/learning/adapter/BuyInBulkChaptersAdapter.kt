/*
 * Binds a section row on the bulk-buy screen. Only a section whose is_mai is "2" can be bought: it
 * shows its price and a tick that follows isSelected. Every other section shows a bought label and
 * no tick. The screen toggles setSelected and rebinds, then asks for the total of the chosen ids.
 */
package com.elvetra.xipeijiaoyu.ui.learning.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.SelectionsListBean
import java.util.ArrayList

/** The sections of a course to buy: a section not bought yet shows its price and whether it is chosen. */
class BuyInBulkChaptersAdapter(dataList: ArrayList<SelectionsListBean.ResultBean.SectionBean>) :
    BaseQuickAdapter<SelectionsListBean.ResultBean.SectionBean, BaseViewHolder>(R.layout.buy_in_bulk_chapters_item_layout, dataList) {
    override fun convert(helper: BaseViewHolder, item: SelectionsListBean.ResultBean.SectionBean) {
        helper.setText(R.id.textSectionTitle, item.title)
        // Only "2" counts as not bought; any other value, null included, takes the bought branch.
        if (item.is_mai == "2") {
            helper.setText(R.id.textSectionPrice, "￥${item.price}")
            helper.setImageResource(
                R.id.imageSectionSelected,
                if (item.isSelected) R.mipmap.chapter_selected_logo else R.mipmap.chapter_unselected_logo
            )
            // Visibility is set in both branches because rows are recycled; otherwise a tick left
            // visible by an unbought row could show on a bought one.
            helper.setVisible(R.id.imageSectionSelected, true)
        } else {
            helper.setText(R.id.textSectionPrice, "已购买")
            // A bought row hides the tick, so it shows no selection mark whatever its isSelected
            // says.
            helper.setVisible(R.id.imageSectionSelected, false)
        }
    }
}
