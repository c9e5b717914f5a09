/*
 * A manual tool rather than an assertion test. It reads the ptl.call system property, sends each
 * described call in turn through a fresh PtlHost, and prints each reply, the calls made to Dart
 * and the first screen started. When that screen belongs to the host's own package, it builds the
 * screen and prints its visible texts. Assume skips the test when the property is missing, so
 * ordinary runs pass over it.
 */
package com.bralavia.ptl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The host example: attaches PtlPlugin to the stand-in engine and an activity, sends the
 * Ptl.callPlatform call given in -Dptl.call ({module, method, params}, or an array of them, sent in
 * turn) and prints each reply, any calls the plugin made to Dart, and a started screen of the plugin's
 * own with what it shows. Skipped when -Dptl.call is not given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PtlHostExample {
    @Test
    public void run() throws Exception {
        String call = System.getProperty("ptl.call");
        Assume.assumeTrue("give -Dptl.call={module,method,params}", call != null && !call.isEmpty());
        // A value starting with [ is parsed as an array of calls; anything else is one call object
        // wrapped in an array, so {"module":"device","method":"networkType"} becomes a one-element
        // array.
        JSONArray calls = call.trim().startsWith("[") ? new JSONArray(call) : new JSONArray().put(new JSONObject(call));
        PtlHost host = new PtlHost();
        for (int i = 0; i < calls.length(); i++) {
            JSONObject c = calls.getJSONObject(i);
            // Missing params are sent as {}; callAndWait blocks for up to 10 s per call, so calls
            // run strictly one after another.
            JSONObject reply = host.callAndWait(c.optString("module"), c.optString("method"), c.optJSONObject("params") == null ? "{}" : c.getJSONObject("params").toString());
            // A null reply prints as (none yet): it covers both a flow still waiting on another
            // screen and an unhandled method.
            System.out.println("reply to " + c.optString("module") + "." + c.optString("method") + ": " + (reply == null ? "(none yet)" : reply.toString(2)));
        }
        for (JSONObject toDart : host.callsToDart()) System.out.println("Ptl.callFlutter: " + toDart);
        // getNextStartedActivity consumes the intent, so only the first screen started is
        // inspected here.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(host.activity).getNextStartedActivity();
        if (started != null) System.out.println("started: " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
        // Only components in the host's own package are built; other intents, such as a browser or
        // store link, are just printed.
        if (started != null && started.getComponent() != null && started.getComponent().getPackageName().equals(host.activity.getPackageName())) {
            // the plugin's own screen opens, as on a device: what it then shows
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            // Gives the screen's startup work 100 ms and a looper run before its views and toast
            // are read.
            PtlHost.idle(100);
            System.out.println("screen " + screen.getLocalClassName() + " \"" + screen.getTitle() + "\": " + texts(screen.getWindow().getDecorView(), new ArrayList<>())
                    + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast()));
        }
    }

    private static List<String> texts(View view, List<String> into) {
        // A view that is not VISIBLE (GONE or INVISIBLE) is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return into;
        if (view instanceof TextView && ((TextView) view).length() > 0) into.add(((TextView) view).getText().toString());
        // Children are visited depth-first in index order, so texts come out in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }
}
