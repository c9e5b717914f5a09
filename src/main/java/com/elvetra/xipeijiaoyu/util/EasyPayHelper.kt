/*
 * Wraps EasyPay so that each payment kind is a single call: the order string or the WeChat
 * parameters are copied into the library's pay-info object and passed on with the activity and the
 * callback.
 */
package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import com.elvetra.xipeijiaoyu.param.WeChatPayParam
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

/** Hands a server-signed order to the Alipay or WeChat app and reports the outcome. */
object EasyPayHelper {

    @JvmStatic
    fun payAliPay(activity: Activity, orderInfo: String, callback: IPayCallback) {
        val payInfo = AlipayInfoImpli()
        payInfo.orderInfo = orderInfo
        // The outcome comes back only through callback.
        EasyPay.pay(AliPay(), activity, payInfo, callback)
    }

    @JvmStatic
    fun payWeChat(activity: Activity, param: WeChatPayParam, callback: IPayCallback) {
        val payInfo = WXPayInfoImpli()
        // Every field comes from the server's WeChat order as received; none is changed here.
        payInfo.setTimestamp(param.timestamp)
        payInfo.setSign(param.sign)
        payInfo.setPrepayId(param.prepayid)
        payInfo.setPartnerid(param.partnerid)
        payInfo.setAppid(param.appid)
        payInfo.setNonceStr(param.noncestr)
        payInfo.setPackageValue(param.packageValue)
        EasyPay.pay(WXPay.getInstance(), activity, payInfo, callback)
    }
}
