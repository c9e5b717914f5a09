// Stand-in for XBanner (xiaohaibin), not served by the registry: the base of the beans a banner
// shows; each bean gives the image (usually a URL) of its page.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
