/*
 * Process-wide holder of the WeChat SDK API object. setParam creates the object and registers the
 * app id; until it has run, the install check and pay-support check return false and handleIntent
 * does nothing.
 */
package com.bralavia.pay

import android.app.Activity
import android.content.Intent

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.PtlCallFlutter
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXManager private constructor() {
    var wxAPI: IWXAPI? = null

    fun setParam(activity: Activity?, wxAppId: String?): WXManager {
        if (StringUtils.isNullString(wxAppId)) {
            PtlCallFlutter.instance.flutterLog("微信支付的appid为空")
        }
        // The API object is created only on the first call, so a later activity or app id does not
        // replace it, but registerApp still runs with the given id on every call.
        if (wxAPI == null) {
            wxAPI = WXAPIFactory.createWXAPI(activity, wxAppId, false)
        }
        wxAPI?.registerApp(wxAppId)
        return this
    }

    fun isInstallWXApp(): Boolean {
        if (wxAPI != null) {
            if (wxAPI?.isWXAppInstalled!!) {
                return true
            }
        }
        return false
    }

    /**
     * @return true if WX app supports pay api
     */
    val isWXAppSupportPay: Boolean
        get() = if (wxAPI == null) {
            false
        } else wxAPI!!.wxAppSupportAPI >= 570425345

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        if (wxAPI != null) {
            wxAPI!!.handleIntent(intent, handler)
        }
    }

    companion object {
        private var sInstance: WXManager? = null

        /**
         * 通过单例模式获取实例
         */
        val instance: WXManager
            get() {
                // Checked once outside the lock and again inside it, so two threads racing here
                // create only one instance.
                if (sInstance == null) {
                    synchronized(WXManager::class.java) {
                        if (sInstance == null) {
                            sInstance = WXManager()
                        }
                    }
                }
                return sInstance!!
            }
    }
}
