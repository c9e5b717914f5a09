/*
 * Holds one platform name as a nullable string, unchecked here.
 */
package com.bralavia.ptl.impl.umeng.model;

public class PlatformParam {
    private String platform;

    public String getPlatform() { return platform; }

    public void setPlatform(String platform) { this.platform = platform; }
}
