/*
 * Base for the plugin tests. Before each test it clears FileProvider's static root cache, builds a
 * new PtlHost and sends Robolectric's log output to stderr. After each test it detaches the engine
 * from the activity. Subclasses send calls with call, unwrap a success with result and take the
 * next started intent with started.
 */
package com.bralavia.ptl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.miretor.stl.util.LogUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What every plugin test stands on: PtlPlugin attached to the stand-in engine and a host activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PtlTest {
    protected PtlHost host;

    @Before
    public void attach() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is the only way to reach it, and it must be cleared
        // before the new host resolves any file-provider paths.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        host = new PtlHost();
        LogUtils.init(true, "ptl-test");
        ShadowLog.stream = System.err;
    }

    @After
    public void detach() {
        host.engine.detachFromActivity();
    }

    protected JSONObject call(String module, String method, String params) {
        return host.callAndWait(module, method, params);
    }

    /** The result map of a call-level success (code 0). */
    protected static JSONObject result(JSONObject reply) {
        // A reply without code counts as a failure through the -1 default; a null reply from await
        // fails with a NullPointerException instead.
        if (reply.optInt("code", -1) != 0) throw new AssertionError("not a success: " + reply);
        return reply.optJSONObject("result");
    }

    protected Intent started() {
        // Each read removes the intent from the shadow's queue, so two reads never return the same
        // intent.
        return shadowOf(host.activity).getNextStartedActivity();
    }
}
