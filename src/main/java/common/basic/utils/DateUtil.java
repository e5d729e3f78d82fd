package common.basic.utils;

/**
 * Base of lanraLin.basic.utils.DateUtil, which holds the date helpers.
 */
public class DateUtil {
}
