/*
 * Holds one static helper that moves the main looper's clock a second forward, running all work
 * due in that second; the private constructor keeps the class from being instantiated.
 */
package com.elvetra.xipeijiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the home area's tests share. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Lets the main thread's clock run on a second (animations, click throttling). */
    public static void advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
