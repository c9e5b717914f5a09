/*
 * Hands a URL to whatever activity handles ACTION_VIEW for it. Success is reported as soon as the
 * launch is accepted, not when a page loads.
 */
package com.bralavia.ptl.impl.tools

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.UrlParam
import com.miretor.stl.util.StringUtils

/** tools.openSystemBrowser: opens {url} in the system browser. */
class OpenSystemBrowserExecute : BaseProtocolInstance<UrlParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: UrlParam?) {
        if (params == null || StringUtils.isNullString(params.url)) {
            failArgError(callback)
            return
        }
        try {
            // Uri.parse does not validate, so any non-empty string is tried; one that no app can
            // view ends in the catch below.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(params.url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ptlInterface.startActivity(intent)
            success(callback)
        } catch (e: ActivityNotFoundException) {
            bizError(callback, 1, "未找到浏览器")
        }
    }
}
