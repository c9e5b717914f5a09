/*
 * Passes the vendor channel ids and keys from the request, along with the activity, to a new
 * UPushInit and answers success.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.push.UPushInit
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushInitParam

/** umeng.pushInit: starts push and the vendor channels whose keys are given. */
class PushInitExecute : BaseProtocolInstance<PushInitParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushInitParam?) {
        if (params == null) {
            failArgError(callback)
            return
        }
        // Only a null params object is refused; each field may be null or empty and is passed on
        // as is, and success is sent without waiting for any channel to start.
        UPushInit().init(ptlInterface.ptlActivity, params.miAppId, params.miAppKey, params.mzAppId, params.mzAppKey,
                params.oppoAppKey, params.oppoAppSecret)
        success(callback)
    }
}
