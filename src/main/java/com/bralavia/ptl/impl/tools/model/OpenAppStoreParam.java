/*
 * Holds one appId string, which may be null; nothing here checks it.
 */
package com.bralavia.ptl.impl.tools.model;

public class OpenAppStoreParam {
    private String appId;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }
}
