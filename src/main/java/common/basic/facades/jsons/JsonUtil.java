/*
 * Static JSON entry point that delegates parsing to a replaceable engine held in one static field.
 */
package common.basic.facades.jsons;

import common.basic.facades.jsons.gson.JsonEngineGson;

/**
 * JSON facade backed by the engine that CommonInit.init installs.
 */
public class JsonUtil {
    /**
     * volatile, so an engine set on one thread is seen by parses on other threads.
     */
    private static volatile JsonEngineGson engine;

    public static void setEngine(final JsonEngineGson jsonEngine) {
        engine = jsonEngine;
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) {
        return engine.fromJson(json, clazz);
    }
}
