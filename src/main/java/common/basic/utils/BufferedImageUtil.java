package common.basic.utils;

/**
 * Base of the platform-specific image helpers (lanraLin.basic.utils.BufferedImageUtil).
 */
public class BufferedImageUtil {
}
