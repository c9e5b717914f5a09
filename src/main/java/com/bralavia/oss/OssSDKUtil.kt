/*
 * Holds one OSSClient, built by init from temporary STS credentials. uploadFile and temporaryUrl
 * use whichever client was built last. While no client exists they report failure: false for
 * uploads, null for URLs.
 */
package com.bralavia.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/** Aliyun OSS through its Android SDK: one client, uploads with the app server's callback, signed temporary URLs. */
object OssSDKUtil {
    private var oss: OSSClient? = null

    fun init(context: Context, endpoint: String, accessKeyId: String, accessKeySecret: String, securityToken: String, callback: UploadCallBack) {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000
        conf.socketTimeout = 15 * 1000
        // The client uses 15-second connect and socket timeouts, and maxErrorRetry 0, so a failed
        // request is not retried.
        conf.maxErrorRetry = 0
        oss = OSSClient(context, endpoint, OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), conf)
        // Success is reported as soon as the client object exists; no request is made here.
        callback.onResult(true, "")
    }

    fun uploadFile(bucketName: String, remotePath: String, filePath: String, bizType: String, clientId: String, callbackUrl: String,
                   callbackBodyType: String, callbackBody: String, progress: (PutObjectRequest?, Long, Long) -> Unit, callback: UploadCallBack) {
        val client = oss
        if (client == null) {
            callback.onResult(false, "")
            return
        }
        val put = PutObjectRequest(bucketName, remotePath, filePath)
        // Progress is forwarded to the lambda with the request, the bytes sent so far and the
        // total.
        put.setProgressCallback { request, currentSize, totalSize -> progress(request, currentSize, totalSize) }
        // After storing the object, OSS calls callbackUrl and posts callbackBody in
        // callbackBodyType.
        put.callbackParam = mapOf("callbackUrl" to callbackUrl, "callbackBody" to callbackBody, "callbackBodyType" to callbackBodyType)
        // OSS accepts custom callback variables only when their names start with x:, and
        // callbackBody can reference them.
        put.callbackVars = mapOf("x:bizType" to bizType, "x:clientId" to clientId)
        client.asyncPutObject(put, UploadTaskCallback(callback))
    }

    /** A URL that reads the object for expiredTime seconds, signed with the client's credentials; null before init. */
    fun temporaryUrl(bucketName: String, objectKey: String, expiredTime: Long): String? {
        return oss?.presignConstrainedObjectURL(bucketName, objectKey, expiredTime)
    }
}
