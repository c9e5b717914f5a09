/*
 * Nests a share request: a target platform, a share type string, and the ShareInfo and MiniInfo
 * objects, either of which may be null.
 */
package com.bralavia.ptl.impl.umeng.model;

public class ShareParam {
    private String platform;
    /**
     * A free string; no set of allowed values is defined here.
     */
    private String shareType;
    private ShareInfo shareInfo;
    private MiniInfo miniInfo;

    public String getPlatform() { return platform; }

    public void setPlatform(String platform) { this.platform = platform; }

    public String getShareType() { return shareType; }

    public void setShareType(String shareType) { this.shareType = shareType; }

    public ShareInfo getShareInfo() { return shareInfo; }

    public void setShareInfo(ShareInfo shareInfo) { this.shareInfo = shareInfo; }

    public MiniInfo getMiniInfo() { return miniInfo; }

    public void setMiniInfo(MiniInfo miniInfo) { this.miniInfo = miniInfo; }
}
