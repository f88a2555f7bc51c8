/*
 * Treats any nonzero style flag value as set and zero as unset.
 */
package utils;

/**
 * Reads the style flags that BDialog's subclasses return (0 = none set).
 */
public final class FlagUtil {
    private FlagUtil() {
    }

    public static boolean isSet(int flags) {
        return flags != 0;
    }
}
