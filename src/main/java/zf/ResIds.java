package zf;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ResIds {
    public static final int download_button = R.id.download_button;
    public static final int recycler_view = R.id.recycler_view;

    private ResIds() {
    }
}
