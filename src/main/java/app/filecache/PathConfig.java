/*
 * Derives every local path from one root with its trailing separator removed, so the fields below
 * join it with "/" and never double the separator. normalize gives the url form that cache names
 * are built from.
 */
package app.filecache;

import common.FileUtil;
import config.ResourceUrlConfig;

/**
 * Local paths of downloaded resources, under the root StickerResourcePaths uses.
 */
public class PathConfig {
    /**
     * FileUtil's root ends with a separator; this one does not, so callers add "/".
     */
    public static final String rootDir = stripSeparator(FileUtil.getRootPath());
    /**
     * Same value as rootDir, under a second name.
     */
    public static final String rootPath = rootDir;
    /**
     * The download folder, StickerResourcePaths.cacheDir.
     */
    public static final String CACHE_PATH = rootDir + "/Download";
    /**
     * The image materials (ImageMaterialFragment): where they are served, and where a downloaded one
     * is kept under the same relative path.
     */
    public static final String REMOTE_ROOT = ResourceUrlConfig.BASE_URL + "/image_material/";
    public static final String LOCAL_ROOT = rootDir + "/ImageMaterial/";

    /**
     * The form of a resource url that cache names are hashed from: surrounding blanks and a
     * trailing query or fragment do not make a second copy of the same file.
     */
    public static String normalize(String url) {
        // Null maps to an empty string, so callers need no null check.
        if (url == null) {
            return "";
        }
        String result = url.trim();
        // Everything from the first "#" or "?" is dropped, e.g. " a/b.png?x=1#y " is trimmed and
        // becomes "a/b.png".
        int cut = result.indexOf('#');
        if (cut >= 0) {
            result = result.substring(0, cut);
        }
        cut = result.indexOf('?');
        if (cut >= 0) {
            result = result.substring(0, cut);
        }
        return result;
    }

    private static String stripSeparator(String path) {
        // Removes at most one trailing "/", e.g. "/root/" becomes "/root".
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
