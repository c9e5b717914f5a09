/*
 * Passes each intent WeChat sends to WXManager.handleIntent with itself as the handler, so pay
 * replies reach onResp and go on to PayExecute.onPayResp; requests are ignored.
 */
package com.bralavia.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bralavia.ptl.impl.payment.PayExecute
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Receives WeChat's reply to a pay request (registered as the app's .wxapi.WXPayEntryActivity
 * alias) and hands it to PayExecute.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.instance.handleIntent(intent, this)
        // The activity finishes right after handling, so it shows nothing.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent)
        WXManager.instance.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        PayExecute.onPayResp(resp)
    }
}
