/*
 * Gives a distinct IOException subtype, so a cancelled transfer can be told apart from other I/O
 * failures.
 */
package common.basic.utils;

import java.io.IOException;

public class StreamUtil {
    /**
     * Thrown by a stream when the user cancelled the transfer.
     */
    public static class IOExceptionUserCanceled extends IOException {
        public IOExceptionUserCanceled() {
            super("canceled by user");
        }
    }
}
