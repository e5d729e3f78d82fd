/*
 * A stateless instance wrapper around GsonUtil's static parser, so JsonUtil can hold an engine
 * object.
 */
package common.basic.facades.jsons.gson;

/**
 * JSON engine for JsonUtil; delegates to GsonUtil.
 */
public class JsonEngineGson {
    public <T> T fromJson(final String json, final Class<T> clazz) {
        return GsonUtil.fromJson(json, clazz);
    }
}
