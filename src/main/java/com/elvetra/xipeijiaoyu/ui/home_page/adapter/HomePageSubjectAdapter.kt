/*
 * Binds one home menu cell from a SubjectNameBean. The icon comes from a bundled drawable id, not
 * from an image download, so the cell is complete as soon as convert returns.
 */
package com.elvetra.xipeijiaoyu.ui.home_page.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.SubjectNameBean

/** The home menu: each entry's icon over its name. */
class HomePageSubjectAdapter(dataList: ArrayList<SubjectNameBean>) :
    BaseQuickAdapter<SubjectNameBean, BaseViewHolder>(R.layout.home_page_subject_item_layout, dataList) {

    override fun convert(holder: BaseViewHolder, item: SubjectNameBean) {
        // iconRes goes straight to setImageResource, so each bean must carry a drawable id and not
        // some other number.
        holder.setImageResource(R.id.imageSubjectLogo, item.iconRes)
            .setText(R.id.textSubjectName, item.name)
    }
}
