/*
 * Thin aliases over the FileUtils existence check and recursive delete, used for the works lists.
 */
package com.prisario.mediasdk.common.utils;

/** File checks and deletes for the works lists. */
public class FileHelper {

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }
}
