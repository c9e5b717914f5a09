package com.bralavia.ptl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Job 10.1: the dispatch chain, its call-level errors, and native-to-Dart calls. */
public class DispatchTest extends PtlTest {
    @Test
    public void registeredCallAnswersAndErrorsAreCallLevel() {
        assertEquals(0, result(call("device", "networkType", "{}")).optInt("resultCode"));
        assertEquals(2, call("", "deviceInfo", "{}").optInt("code"));
        assertEquals(3, call("device", "", "{}").optInt("code"));
        JSONObject unknown = call("device", "battery", "{}");
        assertEquals(3, unknown.optInt("code"));
        assertEquals("方法未找到", unknown.optString("message"));
        // the registry key had a trailing space: the method as callers send it is found
        assertEquals(0, call("oss", "generateTemporaryUrl", "{\"bucketName\":\"b\",\"objectKey\":\"k\"}").optInt("code"));
    }

    @Test
    public void otherMethodNameIsNotImplemented() {
        DartExecutor.Reply reply = host.send("Ptl.other", "{}");
        assertTrue(reply.answered);
        assertNull(reply.text);
    }

    @Test
    public void nativeToDartCallsReachTheHost() throws Exception {
        PtlCallFlutter.getInstance().flutterLog("hello");
        PtlHost.idle(0);
        JSONObject call = host.callsToDart().get(0);
        assertEquals("debug", call.getString("module"));
        assertEquals("log", call.getString("method"));
        assertEquals("hello", call.getJSONObject("params").getString("logMessage"));
    }
}
