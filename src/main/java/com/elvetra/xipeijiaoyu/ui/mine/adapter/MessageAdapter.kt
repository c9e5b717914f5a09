/*
 * Binds each message to a row with its title, its send time and a read or unread label. The label
 * is worked out from the status field alone.
 */
package com.elvetra.xipeijiaoyu.ui.mine.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.bean.MessageListBean
import java.util.Date

/** 消息列表适配器: title, time and whether the message was read. */
class MessageAdapter(dataList: ArrayList<MessageListBean.ResultBean>) :
    BaseQuickAdapter<MessageListBean.ResultBean, BaseViewHolder>(R.layout.message_rv_item_layout, dataList) {

    /**
     * Time is seconds ×1000 for Date. Only the exact string "1" counts as read; any other status,
     * null included, shows 未读.
     */
    override fun convert(helper: BaseViewHolder, item: MessageListBean.ResultBean) {
        helper.setText(R.id.textMessageItemTitle, item.title)
            .setText(R.id.textMessageItemTime, TimeUtils.date2String(Date(item.addtime.toLong() * 1000), "yyyy-MM-dd HH:mm"))
            .setText(R.id.textMessageItemState, if (item.status == "1") "已读" else "未读")
    }
}
