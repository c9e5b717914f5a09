/*
 * Binds each points-spent entry to a row: title, time of the entry, and the amount with a leading
 * minus sign. It shares its row layout with the points-gained list.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.IntegralBean
import java.util.Date

/** 支出积分明细列表适配器. */
class IntegralLostAdapter(dataList: ArrayList<IntegralBean.ResultBean.MingxizcBean>) :
    BaseQuickAdapter<IntegralBean.ResultBean.MingxizcBean, BaseViewHolder>(R.layout.integral_subsidiary_rv_item_layout, dataList) {

    /**
     * addtime in seconds is multiplied by 1000 to give the milliseconds Date expects. The minus is
     * added here, so an integral of 15 shows as "-15".
     */
    override fun convert(helper: BaseViewHolder, item: IntegralBean.ResultBean.MingxizcBean) {
        helper.setText(R.id.textIntegralTitle, item.title)
            .setText(R.id.textIntegralTime, TimeUtils.date2String(Date(item.addtime.toLong() * 1000), "yyyy-MM-dd HH:mm"))
            .setText(R.id.textIntegralNumber, "-${item.integral}")
    }
}
