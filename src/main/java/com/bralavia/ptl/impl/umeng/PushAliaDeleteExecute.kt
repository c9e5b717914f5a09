/*
 * Removes a push alias of a given type through PushManager, once both alia and type are non-empty.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.push.PushManager
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.PushAliaParam
import com.miretor.stl.util.StringUtils

/** umeng.pushAliaDelete: {alia, type}. */
class PushAliaDeleteExecute : BaseProtocolInstance<PushAliaParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: PushAliaParam?) {
        if (params == null || StringUtils.isNullString(params.alia) || StringUtils.isNullString(params.type)) {
            failArgError(callback)
            return
        }
        // Success is answered as soon as the call returns; the removal result is not awaited here,
        // so success does not prove the alias is gone.
        PushManager.getInstance().deleteTagAlia(params.alia, params.type)
        success(callback)
    }
}
