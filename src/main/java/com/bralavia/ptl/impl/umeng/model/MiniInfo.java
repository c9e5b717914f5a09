/*
 * Holds the strings ShareParam carries for a mini-program share: url, minImageUrl, minTitle,
 * message, path and minAppId, each nullable and unchecked here.
 */
package com.bralavia.ptl.impl.umeng.model;

public class MiniInfo {
    /**
     * url and path are separate fields; nothing here derives one from the other.
     */
    private String url;
    private String minImageUrl;
    private String minTitle;
    private String message;
    private String path;
    private String minAppId;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getMinImageUrl() { return minImageUrl; }

    public void setMinImageUrl(String minImageUrl) { this.minImageUrl = minImageUrl; }

    public String getMinTitle() { return minTitle; }

    public void setMinTitle(String minTitle) { this.minTitle = minTitle; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getMinAppId() { return minAppId; }

    public void setMinAppId(String minAppId) { this.minAppId = minAppId; }
}
