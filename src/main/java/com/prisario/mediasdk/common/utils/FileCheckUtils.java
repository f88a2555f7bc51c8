/*
 * Delegates the existence and non-empty checks for conversion output to FileUtils.
 */
package com.prisario.mediasdk.common.utils;

/** File checks before and after a conversion. */
public class FileCheckUtils {

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    /** Whether the output file exists and is not empty. */
    public static boolean isValidFile(String path) {
        return FileUtils.isFileValid(path);
    }
}
