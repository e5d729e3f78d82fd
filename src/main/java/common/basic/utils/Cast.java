/*
 * Checked downcast that gives null instead of throwing ClassCastException when the object is null
 * or of another type.
 */
package common.basic.utils;

public class Cast {
    /**
     * object as clazz, or null when object is null or not an instance of clazz.
     */
    public static <T> T as(final Object object, final Class<T> clazz) {
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }
}
