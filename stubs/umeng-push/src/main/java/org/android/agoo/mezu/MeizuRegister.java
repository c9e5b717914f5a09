// Stand-in for Umeng's mezu push channel (not served; the vendor push service is not rebuilt): keeps the app's keys.
package org.android.agoo.mezu;

import android.content.Context;

public final class MeizuRegister {
    public static String appId;
    public static String appKey;

    private MeizuRegister() {
    }

    public static void register(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
