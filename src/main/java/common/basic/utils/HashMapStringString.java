/*
 * Named HashMap type from String to String, with no behaviour of its own.
 */
package common.basic.utils;

import java.util.HashMap;

public class HashMapStringString extends HashMap<String, String> {
}
