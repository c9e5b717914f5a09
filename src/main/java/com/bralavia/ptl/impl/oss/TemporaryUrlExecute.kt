/*
 * Asks OssSDKUtil for a time-limited link to one object and answers the callback with it. Missing
 * params, an empty bucketName or an empty objectKey get an argument error. Any exception or null
 * link from the SDK becomes business error 1.
 */
package com.bralavia.ptl.impl.oss

import com.bralavia.oss.OssSDKUtil
import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.oss.model.TemporaryUrlParam
import com.miretor.stl.util.StringUtils

/** oss.generateTemporaryUrl: {bucketName, objectKey, expiredTime (seconds)} -> {url}. */
class TemporaryUrlExecute : BaseProtocolInstance<TemporaryUrlParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: TemporaryUrlParam?) {
        if (params == null || StringUtils.isNullString(params.bucketName) || StringUtils.isNullString(params.objectKey)) {
            failArgError(callback)
            return
        }
        val url = try {
            // expiredTime is optional: null becomes 3600 seconds, so a request without it gets a
            // one-hour link. The catch above turns exceptions into null, so both failure paths
            // reach the same bizError.
            OssSDKUtil.temporaryUrl(params.bucketName, params.objectKey, params.expiredTime ?: 3600L)
        } catch (e: Exception) {
            null
        }
        if (url == null) bizError(callback, 1, "生成临时链接失败") else success(callback, MapUtil().add("url", url))
    }
}
