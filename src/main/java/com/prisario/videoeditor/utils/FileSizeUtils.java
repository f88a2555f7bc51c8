/*
 * Measures a file or a whole directory tree in bytes and turns the total into a short size string.
 * getFormattedPathSize chooses the directory walk or the single-file measure, then formatFileSize
 * scales the byte count into B, KB, MB or GB.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class FileSizeUtils {
    /**
     * 将字节数转换为带单位的文件大小字符串
     */
    private static String formatFileSize(long fileS) {
        // The US locale fixes the decimal point, and at most two fraction digits are kept, so 1536
        // bytes becomes 1.5 and then "1.5KB".
        NumberFormat df = NumberFormat.getNumberInstance(Locale.US);
        df.setMaximumFractionDigits(2);
        String fileSizeString = "";
        String unit = "B";
        double fileS2 = 0;
        if (fileS == 0) {
            return "0B";
        }
        // Thresholds are binary: under 1024 stays in bytes, under 1048576 is KB, under 1073741824
        // is MB, and anything larger is GB.
        if (fileS < 1024) {
            fileS2 = fileS;
            unit = "B";
        } else if (fileS < 1048576) {
            fileS2 = fileS / 1024.0;
            unit = "KB";
        } else if (fileS < 1073741824) {
            fileS2 = fileS / 1048576.0;
            unit = "MB";
        } else {
            fileS2 = fileS / 1073741824.0;
            unit = "GB";
        }
        fileSizeString = df.format(fileS2) + unit;
        return fileSizeString;
    }

    public static String getFormattedPathSize(String path) {
        File file = new File(path);
        long fileS = 0L;
        try {
            if (file.isDirectory()) {
                fileS = getDirByteSize(file);
            } else {
                fileS = getFileByteSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatFileSize(fileS);
    }

    public static long getFileByteSize(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The stream is opened only to read its available() count, and the finally block
                // closes it.
                size = fis.available();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing path is created as an empty file and reported as 0 bytes.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirByteSize(File dir) throws IOException {
        long size = 0;
        // Recurses into subdirectories and adds each plain file's size to the running total.
        for (File i : dir.listFiles()) {
            if (i.isDirectory()) {
                size += getDirByteSize(i);
            } else {
                size += getFileByteSize(i);
            }
        }
        return size;
    }
}
