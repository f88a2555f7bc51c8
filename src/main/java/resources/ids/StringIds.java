/*
 * Gives string resource ids names for callers. Four are fixed integer literals and the rest come
 * from the generated R.string class, with some resources listed under two names.
 */
package resources.ids;

import media.moviestudio.video.maker.R;

/**
 * Resource ids.
 */
public final class StringIds {

    /**
     * The four literal ids do not come from R, so they keep their values when resources are
     * regenerated.
     */
    public final static int settingsMessageId = 2131951908;

    public final static int settingsTitleId = 2131951919;

    public final static int permissionTitleId = 2131951925;

    public final static int permissionMessageId = 2131952014;

    /** Ids that callers use under these names. */
    public static final int permission_detail_alt = R.string.permission_detail_alt;
    /**
     * Three permission tip strings and two permission detail strings, each a separately named
     * resource.
     */
    public static final int permission_detail_legacy = R.string.permission_detail_legacy;
    public static final int permission_tip_alt = R.string.permission_tip_alt;
    public static final int permission_tip_legacy = R.string.permission_tip_legacy;
    public static final int permission_tip_new = R.string.permission_tip_new;
    public static final int defaultTitle = R.string.default_title;
    public static final int CROP_HEIGHT_RANGE = R.string.crop_height_range;
    public static final int CROP_WIDTH_RANGE = R.string.crop_width_range;
    public static final int DOWNLOAD_FAILED = R.string.download_failed;
    public static final int NO_NETWORK = R.string.no_network;
    public static final int backgroundCount = R.string.background_count;
    public static final int networkUnavailable = R.string.network_unavailable;
    public static final int stickerCount = R.string.sticker_count;
    /**
     * This duplicates DOWNLOAD_FAILED, and network_unavailable below duplicates
     * networkUnavailable. Each pair resolves to the same resource, so both names always give the
     * same text.
     */
    public static final int download_failed = R.string.download_failed;
    public static final int network_unavailable = R.string.network_unavailable;
}
