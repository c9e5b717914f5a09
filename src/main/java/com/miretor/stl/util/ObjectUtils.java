package com.miretor.stl.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** The object's JSON properties as a map (what a channel codec can encode). */
    public static Map<String, Object> obj2Map(Object obj) {
        return JSON.parseObject(JSON.toJSONString(obj));
    }
}
