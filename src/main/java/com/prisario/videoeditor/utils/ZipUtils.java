/*
 * Checks, unpacks and removes zip archives on local storage. unzipFile does the streaming
 * extraction, and unzip wraps it into a boolean result. unzipAsync, isUnzipped and checkUnzipped
 * build on unzip. isValidZip adds a full archive open on top of the four-byte header test in
 * isZipFile. cleanUnzipped removes a target folder through the recursive deleteTree.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    private static final byte[] zipSignature = {0x50, 0x4b, 0x03, 0x04};

    public static void unzipFile(String filePath, String targetDirectory) throws IOException {
        // 打开ZIP文件
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));

        ZipEntry zipEntry;
        // Entries arrive in archive order, and a directory entry need not come before the files
        // inside it. That is why file entries create their parent folders themselves.
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            // 获取当前文件的名称
            String entryName = zipEntry.getName();

            // 如果entryName是目录，则创建相应的目录
            if (zipEntry.isDirectory()) {
                // Drops the last character, which is taken to be the trailing slash of a directory
                // name.
                entryName = entryName.substring(0, entryName.length() - 1);
                File directory = new File(targetDirectory + File.separator + entryName);
                // 防止目录条目跳出目标目录
                String canonicalTargetDir = new File(targetDirectory).getCanonicalPath() + File.separator;
                // The added separator stops a sibling such as /data/t2 from passing as being
                // inside /data/t.
                if (!(directory.getCanonicalPath() + File.separator).startsWith(canonicalTargetDir)) {
                    // Returns at once: later entries are skipped, files already written stay, and
                    // no exception is thrown, so callers see success.
                    return;
                }
                directory.mkdirs();
            } else {
                // 创建文件输出流
                Log.i("ZIP", targetDirectory + File.separator + entryName);
                File file = new File(targetDirectory, entryName);

                // 防止条目路径跳出目标目录
                String canonicalTarget = new File(targetDirectory).getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(canonicalTarget)) {
                    return;
                }

                // An existing file is not created again. It is overwritten, because
                // FileOutputStream truncates it on open.
                if (!file.exists()) {
                    Log.i("ZIP", "Create the file:" + targetDirectory + File.separator + entryName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);

                // 读取zip entry内容到文件中

                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // only this entry's bytes are copied.
                while ((len = zipInputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }

                // 关闭输出流
                fos.close();
            }
        }

        // 关闭ZIP文件和输入流
        zipInputStream.close();
    }

    public static boolean isZipFile(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[4];
            // A file shorter than four bytes, or one that cannot be opened, gives false.
            int bytesRead = fis.read(buffer);

            if (bytesRead == 4 && Arrays.equals(buffer, zipSignature)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface UnzipCallback {
        void onUnzipped();
    }

    /** Unpacks the archive into the folder; false when it can't be read. */
    public static boolean unzip(String zipPath, String targetDirectory) {
        try {
            unzipFile(zipPath, targetDirectory);
            return true;
        } catch (IOException e) {
            Log.e("ZIP", "unzip " + zipPath, e);
            return false;
        }
    }

    /** Unpacks on a background thread; the callback runs there once the archive is unpacked. */
    public static void unzipAsync(final String zipPath, final String targetDirectory, final UnzipCallback callback) {
        executor.ExecutorHolder.getExecutor().execute(() -> {
            // The callback runs only after a successful unzip. A failure is only logged, inside
            // unzip.
            if (unzip(zipPath, targetDirectory) && callback != null) {
                callback.onUnzipped();
            }
        });
    }

    /** A zip file whose entries can all be listed. */
    public static boolean isValidZip(File file) {
        if (!isZipFile(file)) {
            return false;
        }
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            // Opening the file reads the archive's directory, which fails on a truncated file even
            // when the header matches. An archive with zero entries also counts as invalid.
            return zip.size() > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the folder holds the unpacked archive; a downloaded archive whose folder is missing
     * or empty is unpacked again first.
     */
    public static boolean isUnzipped(String zipPath, String targetDirectory) {
        String[] names = new File(targetDirectory).list();
        // Any file in the folder counts, even leftovers of a partial unpack. list returns null
        // when the folder is missing.
        if (names != null && names.length > 0) {
            return true;
        }
        return new File(zipPath).exists() && unzip(zipPath, targetDirectory);
    }

    public static boolean checkUnzipped(String zipPath, String targetDirectory) {
        return isUnzipped(zipPath, targetDirectory);
    }

    /** Deletes what an unpack left in the folder. */
    public static void cleanUnzipped(String zipPath, String targetDirectory) {
        // The folder itself is removed as well, not just its contents.
        deleteTree(new File(targetDirectory));
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory. The
     * delete results are ignored, so failures pass silently.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
