/*
 * Takes a top-up amount and pays it through AliPay or WeChat Pay. Tapping either option checks the
 * amount text, shows a loading dialog and requests order data from the server through ApiClient
 * and RequestHelper. The reply goes to EasyPayHelper: AliPay gets the raw result string, and
 * WeChat gets a WeChatPayParam built from the reply fields. On success, either path posts
 * UpdateUserInfoEvent and closes the screen. Failure and cancel only show a toast and leave the
 * screen open for another try.
 */
package com.elvetra.xipeijiaoyu.ui.mine.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.elvetra.xipeijiaoyu.R
import com.elvetra.xipeijiaoyu.base.BaseActivity
import com.elvetra.xipeijiaoyu.bean.AliPayBean
import com.elvetra.xipeijiaoyu.bean.WxChatPayBean
import com.elvetra.xipeijiaoyu.callback.HttpCallback
import com.elvetra.xipeijiaoyu.event.UpdateUserInfoEvent
import com.elvetra.xipeijiaoyu.param.WeChatPayParam
import com.elvetra.xipeijiaoyu.util.ApiClient
import com.elvetra.xipeijiaoyu.util.EasyPayHelper
import com.elvetra.xipeijiaoyu.util.EventBusHelper
import com.elvetra.xipeijiaoyu.util.RequestHelper
import com.elvetra.xipeijiaoyu.util.ToastHelper
import kotlinx.android.synthetic.main.activity_balance_charge.*

/**
 * Tops up the account balance through AliPay or WeChat Pay.
 */
class BalanceChargeActivity : BaseActivity(), View.OnClickListener {

    // Starts an AliPay top-up. It checks the amount, asks the server for AliPay order info, and
    // hands the returned result string to payByAliPay.
    private fun submitAliPayCharge() {
        // Example: empty or blank text stops at the first check. "abc" parses to null and "0.00"
        // to 0.0, so both count as zero and stop at the second check. "12.5" passes, and the
        // trimmed text, not a number, is sent as the amount.
        val orderAmount: String = editRechargeAmount.text.toString()
        if (orderAmount.trim().isEmpty()) {
            ToastHelper.showToast("请输入充值金额")
        } else if ((editRechargeAmount.text.toString().trim().toDoubleOrNull() ?: 0.0) == 0.0) {
            ToastHelper.showToast("充值金额不能为0")
        } else {
            showLoadingDialog("正在获取支付宝支付信息...")
            // The text is read again and trimmed here, so spaces around the typed amount never
            // reach the request.
            val aliPayHttpObservable =
                ApiClient.getApiService().getAliPayCharge(
                    amount = editRechargeAmount.text.toString().trim()
                )
            RequestHelper.request(
                aliPayHttpObservable,
                this@BalanceChargeActivity,
                object : HttpCallback<AliPayBean>() {
                    // super is called first so the base callback's own error handling still runs
                    // before the dialog closes.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: AliPayBean?) {
                        dismissLoadingDialog()
                        // A null bean closes the dialog but starts no payment and shows no
                        // message.
                        bean?.let {
                            payByAliPay(it.result)
                        }
                    }

                    // Every callback calls dismissLoadingDialog, so the dialog closes whichever of
                    // them RequestHelper fires.
                    override fun onComplete(bean: AliPayBean?) {
                        dismissLoadingDialog()
                    }
                })
        }
    }

    // Uses the same checks and request flow as submitAliPayCharge, but the server reply becomes
    // WeChat Pay fields instead of a single order string.
    private fun submitWxChatCharge() {
        val orderAmount = editRechargeAmount.text.toString()
        if (orderAmount.trim().isEmpty()) {
            ToastHelper.showToast("请输入充值金额")
        } else if ((editRechargeAmount.text.toString().trim().toDoubleOrNull() ?: 0.0) == 0.0) {
            ToastHelper.showToast("充值金额不能为0")
        } else {
            showLoadingDialog("正在获取微信支付信息...")
            val wxChatPayHttpObservable =
                ApiClient.getApiService().getWxChatCharge(
                    amount = editRechargeAmount.text.toString().trim()
                )
            RequestHelper.request(
                wxChatPayHttpObservable,
                this@BalanceChargeActivity,
                object : HttpCallback<WxChatPayBean>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(bean: WxChatPayBean?) {
                        // Unlike the AliPay path, the dismiss sits inside let, so with a null bean
                        // only onError or onComplete closes the dialog.
                        bean?.let {
                            dismissLoadingDialog()
                            // The timestamp is converted to a string, and the last argument is a
                            // fixed literal rather than a server field.
                            val weChatPayParam = WeChatPayParam(
                                it.result.timestamp.toString(),
                                it.result.sign,
                                it.result.prepayid,
                                it.result.partnerid,
                                it.result.appid,
                                it.result.noncestr,
                                "Sign=WXPay"
                            )
                            payByWeChat(weChatPayParam)
                        }
                    }

                    override fun onComplete(bean: WxChatPayBean?) {
                        dismissLoadingDialog()
                    }

                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_charge
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // All three views use this activity as their click listener, and onClick routes each tap
        // by view id.
        setViewsOnClickListener(
            this,
            imageBalanceChargeBack,
            relativeAliPayChargeContainer,
            relativeWeChatChargeContainer
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.imageBalanceChargeBack -> {
                ActivityUtils.finishActivity(this)
            }
            R.id.relativeAliPayChargeContainer -> {
                submitAliPayCharge()
            }
            R.id.relativeWeChatChargeContainer -> {
                submitWxChatCharge()
            }
        }
    }

    // orderInfo is the result string from the AliPay order request, passed to EasyPayHelper
    // unchanged.
    private fun payByAliPay(orderInfo: String) {
        // In this callback, failed(code, message) reports failure and success() reports
        // success.
        EasyPayHelper.payAliPay(this@BalanceChargeActivity, orderInfo, object : com.xgr.easypay.callback.IPayCallback {
            override fun failed(code: Int, message: String?) {
                ToastHelper.showToast("支付宝支付失败：$message，错误码：" + code)
                LogUtils.e("支付宝", "支付宝支付失败：$message，错误码：" + code + "，错误信息：" + message)
            }

            override fun cancel() {
                ToastHelper.showToast("支付宝支付取消")
            }

            override fun success() {
                ToastHelper.showToast("支付宝支付成功")
                // The event is posted before the screen finishes, so other listeners can refresh
                // the user info after this screen closes.
                EventBusHelper.post(UpdateUserInfoEvent())
                ActivityUtils.finishActivity(this@BalanceChargeActivity)
            }
        })
    }

    private fun payByWeChat(weChatPayParam: WeChatPayParam) {
        EasyPayHelper.payWeChat(this@BalanceChargeActivity, weChatPayParam, object : com.xgr.easypay.callback.IPayCallback {
            // Unlike the AliPay path, the error code is neither shown nor logged.
            override fun failed(code: Int, message: String?) {
                ToastHelper.showToast("微信支付失败：$message")
            }

            override fun cancel() {
                ToastHelper.showToast("微信支付取消")
            }

            override fun success() {
                ToastHelper.showToast("微信支付成功")
                // Handles success the same way as the AliPay path: post the refresh event, then
                // close the screen.
                EventBusHelper.post(UpdateUserInfoEvent())
                ActivityUtils.finishActivity(this@BalanceChargeActivity)
            }

        })
    }
}
