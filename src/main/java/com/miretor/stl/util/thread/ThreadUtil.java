/*
 * Main-thread helpers built on one Handler bound to the main Looper at class load.
 */
package com.miretor.stl.util.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static boolean inMainThread() {
        // A thread without a Looper yields null here, so it reads as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postMain(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
