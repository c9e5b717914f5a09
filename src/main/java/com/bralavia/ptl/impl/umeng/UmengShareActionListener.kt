/*
 * Turns the share SDK's events into one answer on the given callback: success with the platform's
 * name, an error, or a cancel.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.model.PtlResponse
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/** Answers a share call with how the share went. */
class UmengShareActionListener(private val callback: ICallBack) : UMShareListener {
    /**
     * Starting is not an outcome, so nothing is sent.
     */
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
        // On a null platform, Kotlin's toString gives the text "null" instead of throwing.
        callback.invokeResult(PtlResponse.responseWithBizSuccess(mapOf("platform" to platform.toString())))
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        // When the throwable has no message, the fixed error text is used.
        callback.invokeResult(PtlResponse.responseWithBizError(1, t?.message ?: "分享失败"))
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        callback.invokeResult(PtlResponse.responseWithBizCancel())
    }
}
