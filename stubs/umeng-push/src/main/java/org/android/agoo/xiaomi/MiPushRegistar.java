// Stand-in for Umeng's xiaomi push channel (not served; the vendor push service is not rebuilt): keeps the app's keys.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {
    public static String appId;
    public static String appKey;

    private MiPushRegistar() {
    }

    /**
     * Only stores the keys; nothing registers with Xiaomi push.
     */
    public static void register(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
