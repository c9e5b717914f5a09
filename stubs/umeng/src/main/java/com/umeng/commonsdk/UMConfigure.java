// Stand-in for Umeng's common SDK, an analytics service that is not rebuilt here (the served
// com.umeng.umsdk:common reports to Umeng's servers): it records the configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static String appKey;
    public static String channel;
    public static String pushSecret;
    public static boolean preInitialized;
    public static boolean initialized;
    public static boolean encryptEnabled;
    public static boolean logEnabled;

    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    /**
     * Context and deviceType are ignored and nothing starts; the values are only stored, where
     * Umeng's init starts the SDK.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        UMConfigure.pushSecret = pushSecret;
        initialized = true;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
