/*
 * Formats a throwable as its simple class name and message; an exception without a message gives,
 * for example, "IOException: null".
 */
package util;

/**
 * Text of a failure for logs and load results.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /** The exception's class and message, or "null". */
    public static String toMessage(Throwable e) {
        if (e == null) return "null";
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
