/*
 * Builds a form-encoded query string from a parameter map. Each entry's value is turned into text
 * by toText, and then both key and value are percent-encoded by encode. Pairs follow the HashMap's
 * iteration order, which is not the order of insertion.
 */
package common.basic.utils;

import common.basic.facades.jsons.gson.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class URLUtil {
    /**
     * key=value pairs, URL-encoded as UTF-8 and joined by "&amp;", e.g. "id=123". Null values are
     * skipped, enums are written by name(), an array gives one pair per element with the same key,
     * and a Date is written as "yyyy-MM-dd HH:mm:ss" in UTC; anything else uses String.valueOf.
     */
    public static String makeQueryString(final HashMapStringObject params) {
        final List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Checked through reflection so that primitive arrays work as well: ("ids", new
            // long[]{1, 2}) gives "ids=1&ids=2". An empty array adds no pair, and a null element
            // becomes the text "null".
            if (value.getClass().isArray()) {
                final int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    pairs.add(encode(entry.getKey()) + "=" + encode(toText(Array.get(value, i))));
                }
            } else {
                pairs.add(encode(entry.getKey()) + "=" + encode(toText(value)));
            }
        }
        // An empty map, or one whose values are all null, gives the empty string.
        return String.join("&", pairs);
    }

    private static String toText(final Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Date) {
            // Created on every call because SimpleDateFormat instances are not thread-safe. The
            // pattern constant is shared with GsonUtil, so dates in queries have the same layout
            // as dates in JSON; Locale.US keeps the digits locale-independent.
            final SimpleDateFormat format = new SimpleDateFormat(GsonUtil.kDateFormat, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format((Date) value);
        }
        return String.valueOf(value);
    }

    private static String encode(final String s) {
        try {
            // URLEncoder turns spaces into "+" and "&" into "%26", so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }
}
