// Stand-in for Umeng push's message (push service not rebuilt; see PushAgent): its raw JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the real UMessage, no title, text or custom fields are parsed out.
 */
public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public UMessage(String rawJson) throws JSONException {
        this(new JSONObject(rawJson));
    }

    public JSONObject getRaw() {
        return raw;
    }
}
