/*
 * Loads and shows one message picked from the list. start packs the message id and type into the
 * Intent extras, and initData reads them back to request that message's detail from the server. On
 * success the callback fills the time, title and content views. Every callback path closes the
 * loading dialog.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.MessageDetailBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.RequestHelper
import kotlinx.android.synthetic.main.activity_message_detail.*
import java.util.Date

class MessageDetailActivity : BaseActivity(), View.OnClickListener {
    companion object {
        private const val EXTRA_MESSAGE_ID = "MESSAGE_ID"
        private const val EXTRA_MESSAGE_TYPE = "MESSAGE_TYPE"

        /**
         * The extra keys are private, so calling start is how other screens supply the id and type
         * that getMessageDetail reads.
         */
        fun start(context: Context, messageId: String, type: Int) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_TYPE, type)
            intent.putExtra(EXTRA_MESSAGE_ID, messageId)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_message_detail

    override fun initData(savedInstanceState: Bundle?) {
        getMessageDetail()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setViewsOnClickListener(this, imageMessageDetailBack)
    }

    private fun getMessageDetail() {
        showLoadingDialog("正在获取消息详情...")
        // The id extra is required: if it is missing, the !! throws before any request is sent. A
        // missing type is sent as -1.
        RequestHelper.request(
            ApiClient.getApiService().fetchMessageDetail(
                intent!!.getStringExtra(EXTRA_MESSAGE_ID)!!,
                intent!!.getIntExtra(EXTRA_MESSAGE_TYPE, -1)
            ), this, object : HttpCallback<MessageDetailBean>() {
                override fun onComplete(bean: MessageDetailBean?) {
                    dismissLoadingDialog()
                }

                override fun onSuccess(bean: MessageDetailBean?) {
                    dismissLoadingDialog()
                    // The seconds value is multiplied by 1000 into the milliseconds Date expects,
                    // so 90 becomes 90000. Converting to Long before the multiply keeps large
                    // second counts from overflowing Int. A null bean leaves the views untouched.
                    bean?.let {
                        // addtime is given in seconds
                        textMessageDetailTime.setText(TimeUtils.date2String(Date(it.getResult().getAddtime().toLong() * 1000), "yyyy-MM-dd HH:mm:ss"))
                        textMessageTitle.text = it.getResult().getTitle()
                        textMessageDetailContent.text = it.getResult().getDesc()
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
            R.id.imageMessageDetailBack -> ActivityUtils.finishActivity(this)
        }
    }
}
