/*
 * Builds every resource address and folder once, when the class is first loaded. The server
 * address comes from a system property, and the others append fixed paths to it or to the storage
 * root, so a property set after that first use has no effect. configBaseUrl has no ending
 * separator while pagPreviewBaseUrl has one, so only the latter takes a name directly. The alias
 * names hold the same strings.
 */
package config;

import common.FileUtil;

/**
 * Where the app's downloadable resources (stickers, backgrounds, fonts, frames, themes) are
 * fetched from, and the folders they are kept in.
 */
public final class ResourceUrlConfig {

    /**
     * The resource server; the relative paths of the resource lists are appended to it. The
     * setting videoeditor.server points it elsewhere (the tests point it at this machine).
     */
    public static final String BASE_URL = System.getProperty("videoeditor.server", "https://cdn.example/videoeditor");
    public static final String baseUrl = BASE_URL;
    public static final String BASE_URL_PATH = BASE_URL;
    /** Online folder of the app's config files (theme, transition, particle, border lists...). */
    public static final String configBaseUrl = BASE_URL + "/config";
    /** Online folder of the themes' animated previews (one folder per theme family). */
    public static final String pagPreviewBaseUrl = BASE_URL + "/pagpreview/";
    /** Online music list (XML). */
    public static final String musicConfigUrl = BASE_URL + "/music/music_common3.xml";
    /** Online folder of the music types' preview pictures. */
    public static final String previewRoot = BASE_URL + "/music_preview";

    /** The download folder (no separator at the end). */
    public static final String DOWNLOAD_DIR = FileUtil.getRootPath() + "Download";
    /**
     * SAVE_DIR is the same folder, and CACHE_DIR lies inside it, so deleting the download folder
     * would also remove cached pictures.
     */
    public static final String SAVE_DIR = DOWNLOAD_DIR;
    /** The download folder with a separator at the end, so a group name follows straight on. */
    public static final String downloadDir = DOWNLOAD_DIR + "/";
    /** Cached pictures, named by their address's hash; ends with a separator. */
    public static final String CACHE_DIR = DOWNLOAD_DIR + "/cache/";
    public static final String localCachePath = CACHE_DIR;
    /**
     * Group thumbnails share the picture cache folder rather than having one of their own.
     */
    public static final String groupThumbPath = CACHE_DIR;

    private ResourceUrlConfig() {
    }
}
