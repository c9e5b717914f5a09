/*
 * Shows the user's message list and opens a message's detail screen when an item is tapped.
 * initData builds the adapter over messageList, attaches it to the RecyclerView, and only then
 * fetches. The fetch callback appends into that same list and notifies the adapter, and the click
 * handler reads ids and types from it by position.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.MessageListBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.ui.mine.adapter.MessageAdapter
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), View.OnClickListener {

    // Assigned in initData before getMessageList runs; onSuccess calls notifyDataSetChanged on it,
    // and a lateinit read before assignment throws.
    private lateinit var messageAdapter: MessageAdapter

    // Shared with the adapter, so an adapter position is also an index here: the adapter renders
    // the list, onSuccess appends to it and the click handler indexes it.
    private val messageList = ArrayList<MessageListBean.ResultBean>()

    override fun getLayoutId() = R.layout.activity_message

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMessageBack)
    }

    override fun initData(savedInstanceState: Bundle?) {
        messageAdapter = MessageAdapter(messageList)
        messageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                MessageDetailActivity.start(
                    this@MessageActivity,
                    messageList[position].getId(),
                    messageList[position].getType()
                )
            }
        })
        messageRV.adapter = messageAdapter
        getMessageList()
    }

    private fun getMessageList() {
        // onComplete, onSuccess and onError each close this dialog, so it closes whichever way the
        // request ends.
        showLoadingDialog("正在获取消息列表...")
        RequestHelper.request(ApiClient.getApiService().fetchMessageList(), this, object : HttpCallback<MessageListBean>() {
            override fun onComplete(bean: MessageListBean?) {
                dismissLoadingDialog()
            }

            override fun onSuccess(bean: MessageListBean?) {
                dismissLoadingDialog()
                bean?.let {
                    // addAll appends rather than replaces; the fetch runs once per initData on an
                    // empty list. A null bean changes nothing.
                    messageList.addAll(it.getResult())
                    messageAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                dismissLoadingDialog()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageMessageBack -> ActivityUtils.finishActivity(this)
        }
    }
}
