package app.resources;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringIds {
    public static final int permission_detail_alt = R.string.permission_detail_alt;
    public static final int permission_detail_legacy = R.string.permission_detail_legacy;
    public static final int permission_tip_alt = R.string.permission_tip_alt;
    public static final int permission_tip_legacy = R.string.permission_tip_legacy;
    public static final int permission_tip_new = R.string.permission_tip_new;

    private StringIds() {
    }
}
