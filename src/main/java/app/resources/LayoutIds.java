package app.resources;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int dialog_permission_detail = R.layout.dialog_permission_detail;
    public static final int dialog_permission_guide = R.layout.dialog_permission_guide;
    public static final int dialog_permission_simple = R.layout.dialog_permission_simple;

    private LayoutIds() {
    }
}
