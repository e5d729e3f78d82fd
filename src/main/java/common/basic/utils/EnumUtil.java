/*
 * Looks up an enum constant by its exact declared name, turning a missing or unknown name into
 * null instead of an exception.
 */
package common.basic.utils;

public class EnumUtil {
    /**
     * The constant of enumClass with that name, or null when name is null or unknown.
     */
    public static <T extends Enum<T>> T parse(final Class<T> enumClass, final String name) {
        // Enum.valueOf throws NullPointerException for a null name, which the
        // IllegalArgumentException catch below would not handle.
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
