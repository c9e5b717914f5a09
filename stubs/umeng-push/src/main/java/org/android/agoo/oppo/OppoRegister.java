// Stand-in for Umeng's oppo push channel (not served; the vendor push service is not rebuilt): keeps the app's keys.
package org.android.agoo.oppo;

import android.content.Context;

public final class OppoRegister {
    public static String appId;
    public static String appKey;

    private OppoRegister() {
    }

    public static void register(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
