/*
 * Runs a third-party login through the Umeng share API. The platform name picks a SHARE_MEDIA
 * value, and getPlatformInfo is called on the plugin's activity. On valid input the callback is
 * answered only from the anonymous listener, with success, cancel or error. Missing or unknown
 * platform names are rejected straight away with error code 1.
 */
package com.bralavia.ptl.impl.umeng

import android.app.Activity

import com.miretor.stl.util.StringUtils
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PlatformParam
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class LoginExecute : BaseProtocolInstance<PlatformParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PlatformParam?) {
        if (params == null || StringUtils.isNullString(params.platform)) {
            bizError(callback, 1, "登录平台未指定")
            return
        }
        // Matching is exact and case-sensitive, so a name such as "weixin" falls through to the
        // unsupported-platform error.
        when (params.platform) {
            "WEIXIN" -> {
                login(ptlInterface.ptlActivity, SHARE_MEDIA.WEIXIN, callback)
            }
            "QQ" -> {
                login(ptlInterface.ptlActivity, SHARE_MEDIA.QQ, callback)
            }
            "SINA" -> {
                login(ptlInterface.ptlActivity, SHARE_MEDIA.SINA, callback)
            }
            else -> {
                bizError(callback, 1, "平台登录暂不支持")
            }
        }


    }

    private fun login(activity: Activity, platform: SHARE_MEDIA, callback: ICallBack) {

        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, code: Int, result: MutableMap<String, String>?) {
                // Each value is read from the SDK result map. A null map or a missing key yields a
                // null value rather than an exception, so the payload always carries all twelve
                // keys.
                val param = mapOf(
                        "uid" to result?.get("uid"),
                        "openid" to result?.get("openid"),
                        "unionid" to result?.get("unionid"),
                        "name" to result?.get("name"),
                        "gender" to result?.get("gender"),
                        "iconurl" to result?.get("iconurl"),
                        "accessToken" to result?.get("accessToken"),
                        "refreshToken" to result?.get("refreshToken"),
                        "expiration" to result?.get("expiration"),
                        //国、省、市
                        "country" to result?.get("country"),
                        "province" to result?.get("province"),
                        "city" to result?.get("city")
                )
                // The profile map is nested under the "authResult" key of the success payload.
                success(callback, MapUtil().add("authResult", param))
            }

            // Starting the request reports nothing; only completion, cancel or error answer the
            // callback.
            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onCancel(platform: SHARE_MEDIA?, code: Int) {
                // User cancellation goes through bizCancel, so callers can tell it apart from a
                // failure.
                bizCancel(callback)
            }

            override fun onError(platform: SHARE_MEDIA?, code: Int, throwable: Throwable?) {
                // Every SDK error maps to code 1. The platform's own code argument is dropped, and
                // a missing message becomes an empty string.
                bizError(callback, 1, throwable?.message ?: "")
            }
        })
    }
}
