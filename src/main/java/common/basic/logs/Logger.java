/*
 * Each public method forwards to log, which finds the caller from a fresh stack trace, builds
 * "Class.method : arg1, arg2" and hands the text to the installed subclass or to System.out. The
 * instance and the debug flag are volatile statics set together by setInstance. debug starts true,
 * so d messages print before setup.
 */
package common.basic.logs;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static logging facade. Subclasses supply the output through write; CommonInit.init installs
 * one. Until then messages go to System.out.
 */
public abstract class Logger {
    private static volatile Logger instance;
    private static volatile boolean debug = true;

    protected Logger() {
    }

    /**
     * Outputs one message, already prefixed with the calling class.method. level is "E", "I" or "D".
     */
    protected abstract void write(String level, String message);

    /**
     * Installs the logger; debug messages (d) are written only when isDev.
     */
    public static void setInstance(final Logger logger, final boolean isDev) {
        instance = logger;
        debug = isDev;
    }

    public static void e(final Object... args) {
        log("E", 0, args);
    }

    public static void i(final Object... args) {
        log("I", 0, args);
    }

    public static void d(final Object... args) {
        if (debug) {
            log("D", 0, args);
        }
    }

    /**
     * Info message prefixed with the method depth frames above the one calling ri: ri(1) in
     * ActivityBase.onCreate names the subclass's onCreate that called super.onCreate.
     */
    public static void ri(final int depth, final Object... args) {
        log("I", depth, args);
    }

    private static void log(final String level, final int depth, final Object[] args) {
        // stack[0] is this method, stack[1] the public method, stack[2] the method calling it.
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        // Example: ri(1) reads stack[3], the frame one above its caller. A depth past the end of
        // the stack throws ArrayIndexOutOfBoundsException.
        final StackTraceElement element = stack[2 + depth];
        final String className = element.getClassName();
        final StringBuilder sb = new StringBuilder();
        // Only the simple class name is kept: "com.x.Foo" gives "Foo", and an inner class keeps
        // its suffix, as in "Foo$1".
        sb.append(className.substring(className.lastIndexOf('.') + 1)).append('.').append(element.getMethodName());
        for (int i = 0; i < args.length; i++) {
            // Example: args ("free", 5) give "Foo.bar : free, 5"; no args leave just "Foo.bar".
            sb.append(i == 0 ? " : " : ", ").append(toText(args[i]));
        }

        // Read once into a local, so a concurrent setInstance cannot change it between the null
        // check and the call.
        final Logger logger = instance;
        if (logger == null) {
            // Output looks like "E/Foo.bar : ..." until a logger is installed.
            System.out.println(level + "/" + sb);
        } else {
            logger.write(level, sb.toString());
        }
    }

    private static String toText(final Object arg) {
        // A Throwable is written with its full stack trace, so Logger.e(ex) logs where the
        // exception was thrown.
        if (arg instanceof Throwable) {
            final StringWriter stringWriter = new StringWriter();
            ((Throwable) arg).printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        }
        // A null argument becomes "null" rather than throwing.
        return String.valueOf(arg);
    }
}
