/*
 * Path-based file helpers built on java.io.File. In exists, createDirs and delete, a null or empty
 * path counts as missing instead of throwing. The checks build on each other: exists, then
 * isFileExists for a regular file, then isValidFile for a minimum length. Renames and moves report
 * failure through a returned path or boolean, while copy failures throw IOException. getFile
 * creates target folders as they are needed.
 */
package com.prisario.mediasdk.common.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.net.Uri;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the media engine: checks, directories, copies, renames and deletes. */
public class FileUtils {
    /** The picture formats a saved picture can take, as file endings; the first is the default. */
    public static final String[] FORMATS = {".jpg", ".png"};


    /**
     * Also true for a folder; use isFileExists where a regular file is required.
     */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path) && new File(path).isFile();
    }

    /** Whether the file exists and is not empty. */
    public static boolean isFileValid(String path) {
        return isValidFile(path, 1);
    }

    /** Whether the file exists and holds at least minSize bytes (a whole download, not a stub). */
    public static boolean isValidFile(String path, long minSize) {
        // A minSize of 1 rejects empty files; 0 accepts any existing regular file.
        return isFileExists(path) && new File(path).length() >= minSize;
    }

    /** Whether a frame of this size is square, so needs no even-width padding. */
    public static boolean isSquare(int width, int height) {
        return width == height;
    }

    /** Whether the media file has an audio track. */
    public static boolean hasAudio(String path) {
        if (!isFileExists(path)) return false;
        // The extractor is released in finally on every path, including the early return of true.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) return true;
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e("FileUtils", "hasAudio " + path + ": " + e);
        } finally {
            extractor.release();
        }
        return false;
    }

    public static boolean createDirs(String dir) {
        if (TextUtils.isEmpty(dir)) return false;
        File file = new File(dir);
        // True when the folder already exists or was made; a regular file at that path gives
        // false.
        return file.isDirectory() || file.mkdirs();
    }

    /** The file at path, its folder created. */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A failed mkdirs is ignored here, and the later write then fails with its own I/O error.
        if (parent != null) parent.mkdirs();
        return file;
    }

    /**
     * Readies the audio file a clip's extraction task is about to write: its folder is made and the
     * path handed back, for the clip to keep (the callers queue the task with the same path).
     */
    public static String newAudioFile(String path) {
        getFile(path);
        return path;
    }

    /** The absolute, normalised form of a path. */
    public static String resolvePath(String path) {
        if (TextUtils.isEmpty(path)) return path;
        try {
            // The canonical form resolves '..' and symbolic links; if that throws, the absolute
            // path, which is not normalised, is returned.
            return new File(path).getCanonicalPath();
        } catch (IOException e) {
            return new File(path).getAbsolutePath();
        }
    }

    /** Renames the file to path + suffix and returns the new path (the old one if it fails). */
    public static String addSuffix(String path, String suffix) {
        String target = path + suffix;
        return renameFile(path, target) ? target : path;
    }

    /** Drops the file's extension by renaming it and returns the new path (the old one if it fails). */
    public static String removeSuffix(String path) {
        int dot = path.lastIndexOf('.');
        // No dot after the last separator means the name has no extension, so for /a.b/c the path
        // comes back unchanged.
        if (dot <= path.lastIndexOf(File.separatorChar)) return path;
        String target = path.substring(0, dot);
        return renameFile(path, target) ? target : path;
    }

    public static boolean renameFile(String from, String to) {
        // renameTo works only within one file system and fails without an exception when the
        // target can't be written.
        return exists(from) && new File(from).renameTo(new File(to));
    }

    /** Moves a file, copying it when a rename across folders fails. */
    public static boolean moveFile(String from, String to) throws IOException {
        // A failed rename falls back to copy and delete. An existing target is overwritten, and if
        // the copy throws, the source is left in place.
        if (renameFile(from, to)) return true;
        copyFile(from, to, true);
        return delete(from);
    }

    /** Copies a file; an existing target is kept unless overwrite is set. */
    public static void copyFile(String from, String to, boolean overwrite) throws IOException {
        File target = getFile(to);
        // An existing target with overwrite off is left as it is, and the method returns normally
        // without copying.
        if (target.exists() && !overwrite) return;
        // Both streams close through try-with-resources even when a read or write throws; an
        // existing target is truncated before the write.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }

    /** Copies a file or a whole folder; existing targets are kept unless overwrite is set. */
    public static void copy(String from, String to, boolean overwrite) throws IOException {
        File source = new File(from);
        if (!source.isDirectory()) {
            copyFile(from, to, overwrite);
            return;
        }
        createDirs(to);
        // listFiles gives null when the folder can't be read, which ends that branch quietly;
        // children are copied depth-first.
        File[] children = source.listFiles();
        if (children == null) return;
        for (File child : children) {
            copy(child.getPath(), new File(to, child.getName()).getPath(), overwrite);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder. Their
        // results are ignored, so the final delete reports whether the whole tree is gone. For a
        // plain file, listFiles gives null and only the file is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete();
    }

    /** The text of an asset file, or null when it can't be read. */
    public static String readAssetString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            // Decoding happens once all bytes are read, so a multi-byte character split across two
            // buffers stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("FileUtils", "readAssetString " + name + ": " + e);
            return null;
        }
    }

    /** The file behind a picked item's Uri (a file: Uri, or a content: Uri with a data column), or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: Uri carries the path directly; any other Uri is queried for the data column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
