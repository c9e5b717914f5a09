/*
 * Holds the URL, which OpenSystemBrowserExecute requires non-empty and passes to Uri.parse.
 */
package com.bralavia.ptl.impl.tools.model;

public class UrlParam {
    private String url;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
