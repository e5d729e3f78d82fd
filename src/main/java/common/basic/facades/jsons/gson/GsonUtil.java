/*
 * Builds one shared Gson when the class loads and offers parse helpers for a class, for a generic
 * type through TypeToken, and for a string-keyed map.
 */
package common.basic.facades.jsons.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Holds the one Gson of the app. Dates use kDateFormat in the JVM's default zone; enums are
 * written and read by constant name.
 */
public class GsonUtil {
    /**
     * HH is the 24-hour clock, so 1 pm is written as 13.
     */
    public static final String kDateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * A built Gson is thread-safe, so this one instance serves all callers.
     */
    private static final Gson gson = createBuilder().create();

    /**
     * A builder already set to kDateFormat, for callers that add their own adapters.
     */
    public static GsonBuilder createBuilder() {
        return new GsonBuilder().setDateFormat(kDateFormat);
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Called as fromJsonArray(json, new TypeToken&lt;List&lt;X&gt;&gt;() {}).
     */
    public static <T> T fromJsonArray(final String json, final TypeToken<T> typeToken) {
        // The anonymous TypeToken subclass keeps the generic argument, such as List<X>. A plain
        // List.class would lose it, and the elements would come back as maps.
        return gson.fromJson(json, typeToken.getType());
    }

    /**
     * The JSON object as a map, or null when the text is not a JSON object.
     */
    public static Map<String, Object> fromJsonMap(final String json) {
        try {
            // In the map, JSON numbers come back as Double (3 becomes 3.0), nested objects as maps
            // and arrays as lists.
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            // JsonSyntaxException is a JsonParseException, so malformed text also ends up here.
            return null;
        }
    }
}
