/*
 * Holds one advert as a banner item: SimpleBannerInfo supplies the banner contract, getXBannerUrl
 * feeds the banner its picture, and the other read-only fields stay available for whatever handles
 * a tap.
 */
package com.elvetra.xipeijiaoyu.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/** A banner or advert: its image, and where a tap leads (type, url, qtid, title). */
public class AdvertItemBean extends SimpleBannerInfo {
    /**
     * This is the same value getXBannerUrl returns, so the two getters always agree.
     */
    private String imgurl;
    private String type;
    private String url;
    private String qtid;
    private String title;

    public String getImgurl() {
        return imgurl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getQtid() {
        return qtid;
    }

    public String getTitle() {
        return title;
    }

    /** A banner shows imgurl. */
    @Override
    public String getXBannerUrl() {
        return imgurl;
    }
}
