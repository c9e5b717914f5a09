// Stand-in for JPush, a push service that is not rebuilt here: it only records that the app
// started it.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static boolean debugMode;
    private static Context started;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * This stub only keeps the application context; JPush's init registers the device with the
     * push service.
     */
    public static void init(Context context) {
        started = context.getApplicationContext();
    }

    public static boolean isStarted() {
        return started != null;
    }
}
