/*
 * HashMap from String to Object with a chaining put; URLUtil.makeQueryString turns such a map into
 * a query string.
 */
package common.basic.utils;

import java.util.HashMap;

/**
 * Request parameters, built by chaining: new HashMapStringObject().and("id", 1).and("os", os).
 */
public class HashMapStringObject extends HashMap<String, Object> {
    public HashMapStringObject() {
    }

    public HashMapStringObject(final String key, final Object value) {
        put(key, value);
    }

    /**
     * Returns this so that puts can chain; a repeated key overwrites the earlier value.
     */
    public HashMapStringObject and(final String key, final Object value) {
        put(key, value);
        return this;
    }
}
