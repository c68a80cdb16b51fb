package com.cyroza.engine.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Engine modules by name, e.g. "av".
 */
public final class ModuleRegistry {

    private static final Map<String, Object> modules = new ConcurrentHashMap<>();

    private ModuleRegistry() {
    }

    public static Object get(String name) {
        return modules.get(name);
    }

    /**
     * Keeps a module already registered under the name.
     */
    public static void register(String name, Object module) {
        modules.putIfAbsent(name, module);
    }

}
