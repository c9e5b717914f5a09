// Stand-in for Umeng U-Share's SHARE_MEDIA (share-core, not served; the share service is not rebuilt): the share targets the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
