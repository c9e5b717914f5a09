/*
 * Carries the input of TemporaryUrlExecute, which requires bucketName and objectKey to be
 * non-empty.
 */
package com.bralavia.ptl.impl.oss.model;

public class TemporaryUrlParam {
    private String bucketName;
    private String objectKey;
    /**
     * Boxed Long, so an absent value stays null; TemporaryUrlExecute then uses 3600 seconds.
     */
    private Long expiredTime;

    public String getBucketName() { return bucketName; }

    public void setBucketName(String bucketName) { this.bucketName = bucketName; }

    public String getObjectKey() { return objectKey; }

    public void setObjectKey(String objectKey) { this.objectKey = objectKey; }

    public Long getExpiredTime() { return expiredTime; }

    public void setExpiredTime(Long expiredTime) { this.expiredTime = expiredTime; }
}
