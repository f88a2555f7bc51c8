/*
 * Wraps Environment, File and ActivityManager calls. getRootPath resolves the app folder through
 * the shared AppContext, so that context must be set before use. The create and exists checks take
 * string paths and report through booleans rather than exceptions. exists is the base test:
 * isExists repeats it, and isFileExists narrows it to regular files.
 */
package common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import ads2.AppContext;

/**
 * Storage state, the app's root folders, file checks and the device memory figures.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }

    /**
     * The shared storage root, ending with a separator (for example "/storage/emulated/0/").
     */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * The app's own folder on external storage (internal files when none is mounted), ending with
     * a separator, so callers append names straight on.
     */
    public static String getRootPath() {
        // AppContext.getInstance() must already hold a context, or this call fails.
        Context context = AppContext.getInstance().getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable. The internal files
        // folder is the fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Creates the file and its folders. With recreate, an existing file is deleted first, so the
     * file starts empty.
     */
    public static boolean createFile(String path, boolean recreate) {
        File file = new File(path);
        if (file.exists()) {
            if (!recreate) {
                return true;
            }
            // The delete result is not checked. If the old file stays, createNewFile below returns
            // false.
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false rather than throwing when the file already exists, for
            // instance if another writer created it in between.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean exists(String path) {
        // A null or empty path is false without touching the file system. A directory counts as
        // existing.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        // The added isFile check makes a directory return false.
        return exists(path) && new File(path).isFile();
    }

    /** Free RAM in bytes. */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * Each call makes a fresh query, so getAvailableMemory and getTotalMemory read separate
     * snapshots.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }
}
