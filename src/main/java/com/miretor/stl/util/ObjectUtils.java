/*
 * Turns a bean into its JSON property map through fastjson.
 */
package com.miretor.stl.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** The object's JSON properties as a map (what a channel codec can encode); numbers stay numbers. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> obj2Map(Object obj) {
        // For an object with properties, JSON.toJSON returns a JSONObject, which implements Map.
        return (Map<String, Object>) JSON.toJSON(obj);
    }
}
