/*
 * Holds an endpoint, an access key id, a key secret and a security token as nullable strings with
 * plain getters and setters. Nothing here checks, trims or defaults them, so whoever reads this
 * bean must handle null or empty values.
 */
package com.bralavia.ptl.impl.oss.model;

public class OssInitParam {
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getEndpoint() { return endpoint; }

    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    public String getAccessKeyId() { return accessKeyId; }

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public String getAccessKeySecret() { return accessKeySecret; }

    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }

    public String getSecurityToken() { return securityToken; }

    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }
}
