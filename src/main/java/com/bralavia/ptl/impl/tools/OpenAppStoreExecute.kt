/*
 * Opens the store listing for an application id through a market details URI. A missing or empty
 * appId gives an argument error. If no activity can handle the URI, the resulting
 * ActivityNotFoundException is caught and reported as business error 1.
 */
package com.bralavia.ptl.impl.tools

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.OpenAppStoreParam

class OpenAppStoreExecute : BaseProtocolInstance<OpenAppStoreParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: OpenAppStoreParam?) {
        if (params == null || StringUtils.isNullString(params.appId)) {
            failArgError(callback)
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + params.appId))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ptlInterface.startActivity(intent)
            // Success means only that the intent was dispatched, not that a store app showed the
            // page.
            success(callback)
        } catch (e: ActivityNotFoundException) {
            bizError(callback, 1, "未知异常")
        }
    }
}
