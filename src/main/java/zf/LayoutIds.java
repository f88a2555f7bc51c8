package zf;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int fragment_download_sticker = R.layout.fragment_download_sticker;

    private LayoutIds() {
    }
}
