/*
 * Parsing returns null on any runtime error from fastjson, so callers check for null; serialising
 * passes errors through.
 */
package com.miretor.stl.util.json;

import com.alibaba.fastjson.JSON;

/** JSON text to objects and back (fastjson). */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
