package app.filecache;

/**
 * Local paths of downloaded resources, under the same root as StickerResourcePaths.
 */
public class PathConfig {
    /**
     * StickerResourcePaths.rootDir ends with a separator; this one does not, so callers add "/".
     */
    public static final String rootDir = stripSeparator(StickerResourcePaths.rootDir);
    public static final String rootPath = rootDir;
    public static final String CACHE_PATH = StickerResourcePaths.cacheDir;

    /**
     * The form of a resource url that cache names are hashed from: surrounding blanks and a
     * trailing query or fragment do not make a second copy of the same file.
     */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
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
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
