// Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the share and
// third-party login service is not rebuilt here, so the platforms are only names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only a few of Umeng's platforms are listed.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS, EMAIL, MORE
}
