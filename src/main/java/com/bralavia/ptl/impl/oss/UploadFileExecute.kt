/*
 * Forwards an upload request to OssSDKUtil.uploadFile and turns its asynchronous outcome into a
 * protocol response. A null parameter object fails at once. Otherwise all eight fields must be
 * non-null, and the empty lambda discards progress updates. The final UploadCallBack decides
 * between success, which carries the server callback body, and business error -1.
 */
package com.bralavia.ptl.impl.oss

import com.bralavia.common.util.MapUtil
import com.bralavia.oss.OssSDKUtil
import com.bralavia.oss.UploadCallBack
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.oss.model.UploadFileParam

class UploadFileExecute : BaseProtocolInstance<UploadFileParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: UploadFileParam?) {
        if (params == null) {
            failArgError(callback)
            return
        }
        // The !! unwraps mean any missing field throws before the upload call is made, so callback
        // receives nothing in that case.
        OssSDKUtil.uploadFile(params.bucketName!!,
                params.remotePath!!,
                params.filePath!!,
                params.bizType!!,
                params.clientId!!,
                params.callbackUrl!!,
                params.callbackBodyType!!,
                params.callbackBody!!,
                { request, currentSize, totalSize -> },
                object : UploadCallBack() {
                    override fun onResult(success: Boolean, serverCallbackReturnBody: String) {
                        if (success) {
                            // The body from the server callback is passed through unparsed, as a
                            // string under the key responseJson.
                            this@UploadFileExecute.success(callback, MapUtil().add("responseJson", serverCallbackReturnBody))
                        } else {
                            this@UploadFileExecute.bizError(callback, -1, "上传失败")
                        }
                    }
                })
    }

}
