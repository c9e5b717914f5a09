/*
 * Subclasses implement only doExecute and answer through the helpers, each of which sends exactly
 * one PtlResponse. By default no request codes are claimed and activity results are ignored.
 */
package com.bralavia.ptl.dispatch.protocol

import android.content.Intent
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.model.PtlResponse

/** An executor with the plugin's reply forms. */
abstract class BaseProtocolInstance<T> : IProtocol<T> {
    abstract override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: T?)

    /**
     * Null claims no request codes; override this together with onActivityResult.
     */
    override fun useCode(): IntArray? = null

    override fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Call one helper per call, because PtlPluginApiImpl's callback drops any answer after the
     * first.
     */
    protected fun success(callback: ICallBack) = callback.invokeResult(PtlResponse.responseWithBizSuccess())

    protected fun success(callback: ICallBack, data: Map<String, Any>?) = callback.invokeResult(PtlResponse.responseWithBizSuccess(data))

    protected fun bizError(callback: ICallBack, code: Int, message: String) = callback.invokeResult(PtlResponse.responseWithBizError(code, message))

    protected fun bizCancel(callback: ICallBack) = callback.invokeResult(PtlResponse.responseWithBizCancel())

    protected fun failArgError(callback: ICallBack) = callback.invokeResult(PtlResponse.responseWithInvalidParams())
}
