/*
 * Builds a Robolectric host activity and a FlutterEngine on it, adds and attaches PtlPlugin, and
 * sends JSON-encoded method calls on the ptl_method channel in the same shape Dart sends them.
 * Each call returns a DartExecutor.Reply that may be answered later. await drives the main looper
 * until the reply is answered, then unwraps the first element of its JSON array. HostActivity
 * forwards activity results to the engine, so flows that start another screen can finish their
 * pending reply. callsToDart reads back the calls the plugin sent the other way.
 */
package com.bralavia.ptl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Does the Flutter host's part for the ptl plugin, as a Flutter app would: an engine (the stand-in)
 * with PtlPlugin added, attached to the host activity, calls sent on "ptl_method" as Dart sends
 * them, and activity results passed from the activity to the engine.
 */
public final class PtlHost {
    /** The Flutter app's activity: it hands its activity results to the engine. */
    public static class HostActivity extends FragmentActivity {
        /**
         * Set by the PtlHost constructor right after the activity is built; it must be set before
         * any activity result arrives.
         */
        FlutterEngine engine;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The result is forwarded only after the activity's own handling, so the plugin's
            // listeners on the engine get every result the activity receives.
            engine.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final HostActivity activity;
    public final FlutterEngine engine;

    public PtlHost() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        // Links the activity back to this engine, so onActivityResult has somewhere to forward to.
        activity.engine = engine;
        engine.addPlugin(new PtlPlugin());
        engine.attachToActivity(activity);
    }

    /** Sends a method call on ptl_method; the reply may come later. */
    public DartExecutor.Reply send(String method, String argsJson) {
        // argsJson is spliced in raw and must already be valid JSON; method is placed between
        // quotes without escaping.
        return engine.getDartExecutor().dispatch("ptl_method", "{\"method\":\"" + method + "\",\"args\":" + argsJson + "}");
    }

    /** Sends Ptl.callPlatform {module, method, params}. */
    public DartExecutor.Reply call(String module, String method, String paramsJson) {
        return send("Ptl.callPlatform", "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"params\":" + paramsJson + "}");
    }

    /** The reply's PtlResponse, waiting up to 10 s (running the main looper); null when none came. */
    public static JSONObject await(DartExecutor.Reply reply) {
        // Polls at most 1000 times, each time sleeping 10 ms and then idling the main looper,
        // about 10 s in all, and stops as soon as the reply is answered.
        for (int i = 0; i < 1000 && !reply.answered; i++) idle(10);
        // An unanswered reply and a not-implemented (null) reply both give null, so callers cannot
        // tell them apart here.
        if (!reply.answered || reply.text == null) return null;
        try {
            // The reply text is a JSON array whose first element is the response, e.g.
            // [{"code":0,"result":{}}] yields {"code":0,"result":{}}.
            return new JSONArray(reply.text).getJSONObject(0);
        } catch (JSONException e) {
            // Text that does not parse is reported with the raw reply as the message.
            throw new IllegalStateException(reply.text, e);
        }
    }

    /** Calls and waits for the PtlResponse. */
    public JSONObject callAndWait(String module, String method, String paramsJson) {
        return await(call(module, method, paramsJson));
    }

    /** The Ptl.callFlutter calls the plugin made to Dart: their {module, method, params}. */
    public List<JSONObject> callsToDart() throws JSONException {
        List<JSONObject> calls = new ArrayList<>();
        // Each received entry is a {channel, message} pair; only ptl_method messages whose method
        // is Ptl.callFlutter are kept, in arrival order.
        for (String[] m : engine.getDartExecutor().received) {
            JSONObject call = new JSONObject(m[1]);
            if ("ptl_method".equals(m[0]) && "Ptl.callFlutter".equals(call.getString("method"))) calls.add(call.getJSONObject("args"));
        }
        return calls;
    }

    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The sleep gives work on other threads time to post to the main looper before it is
        // drained; idle(0) only runs what is already queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
