package com.prisario.mediasdk.common.utils;

/** File checks for the media lists. */
public class MediaFileUtils {

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    /** Whether the media file exists and is not empty. */
    public static boolean isValidFile(String path) {
        return FileUtils.isFileValid(path);
    }
}
