/*
 * Starts a WeChat Pay request from order fields the server prepared, and answers the caller later
 * rather than on return. doExecute validates the input, checks that WeChat is installed and
 * supports pay, stores the callback in the companion's pending slot and sends the PayReq.
 * onPayResp takes that slot once and maps the reply's code to a response. Only one payment is
 * awaited at a time, because a new call replaces the stored callback.
 */
package com.bralavia.ptl.impl.payment

import com.bralavia.pay.WXManager
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.payment.model.PayParam
import com.bralavia.ptl.model.PtlResponse
import com.miretor.stl.util.StringUtils
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * payment.pay: WeChat Pay with the order the server prepared. The answer comes from WeChat's reply
 * (WXPayEntryActivity -> onPayResp): paid, cancelled or failed; nothing counts as paid before it.
 */
class PayExecute : BaseProtocolInstance<PayParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PayParam?) {
        if (params == null || StringUtils.isNullString(params.appId) || StringUtils.isNullString(params.prepayId)) {
            failArgError(callback)
            return
        }
        // A null payType counts as WeChat; any other value, even "WeChat" in another letter case,
        // is refused with code 1.
        if (params.payType != null && params.payType != "wechat") {
            bizError(callback, 1, "不支持的支付方式")
            return
        }
        val wx = WXManager.instance.setParam(ptlInterface.ptlActivity, params.appId)
        if (!wx.isInstallWXApp()) {
            bizError(callback, 1, "未安装微信")
            return
        }
        if (!wx.isWXAppSupportPay) {
            bizError(callback, 2, "当前微信版本不支持支付")
            return
        }
        val req = PayReq()
        req.appId = params.appId
        req.partnerId = params.partnerId
        req.prepayId = params.prepayId
        req.packageValue = params.packageValue
        req.nonceStr = params.nonceStr
        req.timeStamp = params.timeStamp
        req.sign = params.sign
        // The callback is stored before sending so that the reply can find it. If sendReq reports
        // failure, or wxAPI is null, the slot is cleared so no later reply answers this call a
        // second time.
        pending = callback
        if (wx.wxAPI?.sendReq(req) != true) {
            pending = null
            bizError(callback, 3, "调起微信支付失败")
        }
    }

    companion object {
        private var pending: ICallBack? = null

        /** WeChat's reply to the pay request: errCode 0 paid, -2 cancelled, anything else failed. */
        @JvmStatic
        fun onPayResp(resp: BaseResp) {
            // Clearing pending before answering makes a duplicate reply, or one with no waiting
            // call, a no-op.
            val callback = pending ?: return
            pending = null
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> callback.invokeResult(PtlResponse.responseWithBizSuccess(mapOf("paid" to true)))
                BaseResp.ErrCode.ERR_USER_CANCEL -> callback.invokeResult(PtlResponse.responseWithBizCancel())
                else -> callback.invokeResult(PtlResponse.responseWithBizError(1, resp.errStr ?: "支付失败", mapOf("paid" to false)))
            }
        }
    }
}
