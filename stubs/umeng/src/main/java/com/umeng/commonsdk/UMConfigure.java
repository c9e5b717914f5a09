// Stand-in for Umeng's common SDK, an analytics service that is not rebuilt here: it records
// the configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static String appKey;
    public static String channel;

    private UMConfigure() {
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
