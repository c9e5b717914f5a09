/*
 * PtlPluginApiImpl's implementation sends the first response to Flutter and drops any later ones.
 */
package com.bralavia.ptl.dispatch.callback

import com.bralavia.ptl.model.PtlResponse

/** Answers one platform call. */
interface ICallBack {
    fun invokeResult(response: PtlResponse)
}
