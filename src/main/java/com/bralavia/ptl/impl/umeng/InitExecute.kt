/*
 * Handles an initialization request for the Umeng SDKs. It checks the arguments first. It then
 * either only pre-initializes, or runs full setup of analytics, the message secret and the Weixin,
 * QQ and Sina share platforms. Either way it reports success to the callback.
 */
package com.bralavia.ptl.impl.umeng

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.PtlApplication
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.InitParam
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

class InitExecute : BaseProtocolInstance<InitParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: InitParam?) {
        // Both appKey and messageSecret are required even on the pre-init path, though that path
        // never passes the secret on.
        if (params == null || StringUtils.isNullString(params.appKey) || StringUtils.isNullString(params.messageSecret)) {
            failArgError(callback)
            return
        }
        // Pre-init mode skips page collection, share platform keys, encryption and logging, so
        // those take effect only on a call with preInit false.
        if (params.preInit) {
            UMConfigure.preInit(PtlApplication.context, params.appKey, params.channel)
        } else {
            UMConfigure.init(PtlApplication.context, params.appKey, params.channel,
                    UMConfigure.DEVICE_TYPE_PHONE, params.messageSecret)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            PlatformConfig.setWeixin(params.wxAppKey, params.wxAppSecret)
            // Every share platform gets the same file provider authority, the app package name
            // plus ".fileprovider".
            PlatformConfig.setWXFileProvider("${PtlApplication.context.packageName}.fileprovider")

            PlatformConfig.setQQZone(params.qqAppID, params.qqSecret)
            PlatformConfig.setQQFileProvider("${PtlApplication.context.packageName}.fileprovider")

            PlatformConfig.setSinaWeibo(params.wbAppKey, params.wbAppSecret, params.wbRedirectURL)
            PlatformConfig.setSinaFileProvider("${PtlApplication.context.packageName}.fileprovider")
            UMConfigure.setEncryptEnabled(true)
            // Log output follows the request's debug flag, while encryption is switched on
            // unconditionally.
            UMConfigure.setLogEnabled(params.debug)
        }
        success(callback)
    }
}
