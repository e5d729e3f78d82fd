package common.basic.utils;

/**
 * Base of lanraLin.basic.utils.ReflectionUtil.
 */
public class ReflectionUtil {
}
