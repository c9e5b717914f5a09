/*
 * Carries an upload request as nullable strings: a bucket, a remote path and a local file path, a
 * business type, a client id, and a callback URL with its body type and body. Nothing here
 * validates or defaults any field, so the code that reads it must handle null.
 */
package com.bralavia.ptl.impl.oss.model;

public class UploadFileParam {
    private String bucketName;
    private String remotePath;
    private String filePath;
    private String bizType;
    private String clientId;
    /**
     * The three callback fields are independent strings; this bean does not require them to be set
     * together or checked against each other.
     */
    private String callbackUrl;
    private String callbackBodyType;
    private String callbackBody;

    public String getBucketName() { return bucketName; }

    public void setBucketName(String bucketName) { this.bucketName = bucketName; }

    public String getRemotePath() { return remotePath; }

    public void setRemotePath(String remotePath) { this.remotePath = remotePath; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getBizType() { return bizType; }

    public void setBizType(String bizType) { this.bizType = bizType; }

    public String getClientId() { return clientId; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public String getCallbackUrl() { return callbackUrl; }

    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }

    public String getCallbackBodyType() { return callbackBodyType; }

    public void setCallbackBodyType(String callbackBodyType) { this.callbackBodyType = callbackBodyType; }

    public String getCallbackBody() { return callbackBody; }

    public void setCallbackBody(String callbackBody) { this.callbackBody = callbackBody; }
}
