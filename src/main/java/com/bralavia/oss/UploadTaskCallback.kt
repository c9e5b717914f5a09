/*
 * Adapts the OSS SDK's put-object completion callback to the app's UploadCallBack and posts each
 * reported outcome to the main thread, so the consumer can touch UI directly. Success reports true
 * with the server callback's return body, and failure reports false with an empty string.
 */
package com.bralavia.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.miretor.stl.util.thread.ThreadUtil

/**
 * Description: 文件上传回调
 */
class UploadTaskCallback(private val callback: UploadCallBack) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
        ThreadUtil.postMain {
            callback.onResult(
                true,
                result.serverCallbackReturnBody
            )
        }
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientExcepion: ClientException?,
        serviceException: ServiceException?
    ) {
        // 请求异常
        clientExcepion?.printStackTrace()
        // The failure result is posted only when at least one of the two exceptions is present.
        if (serviceException != null || clientExcepion != null) {
            ThreadUtil.postMain {
                callback.onResult(
                    false,
                    ""
                )
            }
        }
    }
}
