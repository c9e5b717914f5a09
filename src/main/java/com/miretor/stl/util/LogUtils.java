/*
 * Static switch for the logging helpers: each call checks enabled, so nothing is formatted or
 * written until init turns it on.
 */
package com.miretor.stl.util;

import android.util.Log;

/** The plugin's log: silent until init(true, tag). */
public final class LogUtils {
    private static boolean enabled;
    /**
     * Used until init replaces it.
     */
    private static String tag = "stl";

    private LogUtils() {
    }

    public static void init(boolean enable, String logTag) {
        enabled = enable;
        tag = logTag;
    }

    public static void d(String format, Object... args) {
        if (enabled) Log.d(tag, String.format(format, args));
    }

    public static void e(String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void e(String msg, Throwable t) {
        if (enabled) Log.e(tag, msg, t);
    }

    public static void e(Throwable t) {
        // A throwable with no message logs as the text null, via String.valueOf.
        if (enabled) Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void json(String json) {
        if (enabled) Log.d(tag, json);
    }
}
