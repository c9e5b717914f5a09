/*
 * Exercises how a Ptl.callPlatform call is routed by module and method name, and which failures
 * surface as call-level codes: an empty module gives 2, an empty or unregistered method gives 3.
 * It also covers a channel method other than Ptl.callPlatform, the registerWith entry point on a
 * bare DartExecutor, and the calls the plugin sends back to Dart on the same ptl_method channel.
 */
package com.bralavia.ptl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The dispatch chain, its call-level errors, and native-to-Dart calls. */
public class DispatchTest extends PtlTest {
    @Test
    public void registeredCallAnswersAndErrorsAreCallLevel() {
        assertEquals(0, result(call("device", "networkType", "{}")).optInt("resultCode"));
        assertEquals(2, call("", "deviceInfo", "{}").optInt("code"));
        assertEquals(3, call("device", "", "{}").optInt("code"));
        JSONObject unknown = call("device", "battery", "{}");
        assertEquals(3, unknown.optInt("code"));
        assertEquals("方法未找到", unknown.optString("message"));
        // the method is found under the exact name callers send
        assertEquals(0, call("oss", "generateTemporaryUrl", "{\"bucketName\":\"b\",\"objectKey\":\"k\"}").optInt("code"));
    }

    @Test
    public void otherMethodNameIsNotImplemented() {
        // A channel method the plugin does not handle gets an answered reply with null text, the
        // Flutter not-implemented reply, so await would return null for it.
        DartExecutor.Reply reply = host.send("Ptl.other", "{}");
        assertTrue(reply.answered);
        assertNull(reply.text);
    }

    @Test
    public void legacyRegistrarAnswersCallsAndCallsDart() {
        DartExecutor dart = new DartExecutor();
        // registerWith takes a supplier of the executor; here it wires the plugin to a fresh
        // DartExecutor that is separate from host.engine.
        PtlPlugin.registerWith(() -> dart);
        DartExecutor.Reply reply = dart.dispatch("ptl_method", "{\"method\":\"Ptl.callPlatform\",\"args\":{\"module\":\"amap\",\"method\":\"distance\","
                + "\"params\":{\"startLatitude\":39.9,\"startLongitude\":116.4,\"endLatitude\":39.9,\"endLongitude\":116.4}}}");
        // Equal start and end points give a distance of 0; the -1 default tells a missing field
        // apart from that zero.
        assertEquals(0, result(PtlHost.await(reply)).optInt("distance", -1));
        PtlCallFlutter.getInstance().flutterLog("v1");
        // The call to Dart is only recorded once the main looper has run, hence the idle before
        // reading received.
        PtlHost.idle(0);
        assertEquals("ptl_method", dart.received.get(0)[0]);
    }

    @Test
    public void nativeToDartCallsReachTheHost() throws Exception {
        PtlCallFlutter.getInstance().flutterLog("hello");
        PtlHost.idle(0);
        // callsToDart keeps only Ptl.callFlutter messages, in the order they were sent, so index 0
        // is the log call made just above.
        JSONObject call = host.callsToDart().get(0);
        assertEquals("debug", call.getString("module"));
        assertEquals("log", call.getString("method"));
        assertEquals("hello", call.getJSONObject("params").getString("logMessage"));
    }
}
