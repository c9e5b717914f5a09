/*
 * Binds each balance ledger entry to a row with its title, time, and amount followed by 元. Any
 * sign must already be in the money value, because none is added here.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.BalanceBean
import java.util.Date

/** 余额明细列表适配器: what, when and how much (signed). */
class PaymentDetailsAdapter(dataList: ArrayList<BalanceBean.ResultBean.MingxiBean>) :
    BaseQuickAdapter<BalanceBean.ResultBean.MingxiBean, BaseViewHolder>(R.layout.payment_details_rv_item_layout, dataList) {

    /**
     * addtime is in seconds, so ×1000 gives Date's milliseconds. A money of "-30" shows as "-30元".
     */
    override fun convert(helper: BaseViewHolder, item: BalanceBean.ResultBean.MingxiBean) {
        helper.setText(R.id.textPaymentTitle, item.title)
            .setText(R.id.textPaymentTime, TimeUtils.date2String(Date(item.addtime.toLong() * 1000), "yyyy-MM-dd HH:mm"))
            .setText(R.id.textPaymentMoney, "${item.money}元")
    }
}
