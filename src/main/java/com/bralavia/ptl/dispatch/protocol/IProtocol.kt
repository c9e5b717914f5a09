/*
 * Implementations answer through the callback, either at once or after an activity result.
 */
package com.bralavia.ptl.dispatch.protocol

import android.content.Intent
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack

/** One module/method of the plugin. */
interface IProtocol<T> {
    /**
     * params is null when the JSON is absent or doesn't fit T, so implementations check it before
     * use.
     */
    fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: T?)

    /** The activity request codes whose results this protocol receives. */
    fun useCode(): IntArray?

    fun onActivityResult(ptlInterface: PtlPluginInterface, callback: ICallBack, requestCode: Int, resultCode: Int, data: Intent?)
}
