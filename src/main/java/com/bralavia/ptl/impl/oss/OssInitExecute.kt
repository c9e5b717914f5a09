/*
 * Bridges an init protocol call to OssSDKUtil.init. doExecute rejects a missing parameter object
 * with an argument error. Otherwise it forwards the activity's application context and four
 * connection fields. It reports through callback only when the SDK invokes the UploadCallBack.
 */
package com.bralavia.ptl.impl.oss

import com.bralavia.oss.OssSDKUtil
import com.bralavia.oss.UploadCallBack
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.oss.model.OssInitParam

class OssInitExecute : BaseProtocolInstance<OssInitParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: OssInitParam?) {
        if (params == null) {
            failArgError(callback)
            return
        }
        // Each field is unwrapped with !!, so a null endpoint, key or token throws here and never
        // reaches callback.
        OssSDKUtil.init(ptlInterface.ptlActivity!!.applicationContext,
                params.endpoint!!,
                params.accessKeyId!!,
                params.accessKeySecret!!,
                params.securityToken!!,
                object : UploadCallBack() {
                    override fun onResult(success: Boolean, serverCallbackReturnBody: String) {
                        // Any unsuccessful init becomes business error -1. The
                        // serverCallbackReturnBody argument is not used in this handler.
                        if (!success) return this@OssInitExecute.bizError(callback, -1, "初始化失败")
                        this@OssInitExecute.success(callback)
                    }
                })
    }

}
