/*
 * Static path helpers: the resource server's root URL, folders under FileUtil.getRootPath, the
 * app's cache folder, and a test that tells a built-in sticker from one backed by a file.
 */
package storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import ads2.AppContext;
import common.FileUtil;
import config.ResourceUrlConfig;

/**
 * Folders under the app's root path, and the resource server's root.
 */
public final class PathUtil {

    /** The resource server's root; layout templates' thumbnail and shape paths follow it. */
    public static final String ROOT = ResourceUrlConfig.BASE_URL + "/";

    private PathUtil() {
    }

    /**
     * Makes the named folder under the app's root path (FileUtil.getRootPath()) and returns it.
     */
    public static File createDirectory(Context context, String name) {
        File dir = new File(FileUtil.getRootPath(), name);
        // An existing folder is returned as it is; otherwise the whole chain of missing parent
        // folders is created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Built-in stickers come with a resource id and no path; any path names a file.
     */
    public static boolean isResourcePath(String path) {
        // Both null and the empty string count as having no file path.
        return TextUtils.isEmpty(path);
    }

    public static File getCacheDir() {
        // Returns the internal cache folder of AppContext's context, which the system may clear.
        return AppContext.getInstance().getContext().getCacheDir();
    }
}
