/*
 * Wraps one banner picture URL for the banner view: the setter fills it on the client, and
 * getXBannerUrl returns that same value.
 */
package com.elvetra.xipeijiaoyu.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/** One picture of a goods detail's banner. */
public class DetailBannerImagesBean extends SimpleBannerInfo {
    private String bannerImageUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    @Override
    public String getXBannerUrl() {
        return bannerImageUrl;
    }
}
