package com.cyroza.engine.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings of the engine.
 */
public final class ParamStore {

    private final Map<String, Object> values = new HashMap<>();

    public final Object get(String key) {
        return values.get(key);
    }

    public final void put(String key, Object value) {
        values.put(key, value);
    }

}
