package a4;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutRes2 {
    public static final int fragment_gift_page = R.layout.fragment_gift_page;
    public static final int rateLandscape = R.layout.dialog_rate_landscape;
    public static final int ratePortrait = R.layout.dialog_rate_portrait;

    private LayoutRes2() {
    }
}
