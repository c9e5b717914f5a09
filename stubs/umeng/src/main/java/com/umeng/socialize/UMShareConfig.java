// Stand-in for Umeng share's settings (com.umeng.socialize.UMShareConfig): the service is not
// rebuilt here, so it only keeps what it is told.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
