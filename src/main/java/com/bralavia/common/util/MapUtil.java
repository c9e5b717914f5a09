/*
 * A HashMap whose add returns the map itself, so pairs chain; a repeated key keeps its last value.
 */
package com.bralavia.common.util;

import java.util.HashMap;

/** A map built by chained add calls. */
public class MapUtil extends HashMap<String, Object> {
    public MapUtil add(String key, Object value) {
        put(key, value);
        return this;
    }
}
