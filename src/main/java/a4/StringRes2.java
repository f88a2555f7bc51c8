package a4;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringRes2 {
    public static final int gift_empty_toast = R.string.gift_empty_toast;
    public static final int gift_open_failed = R.string.gift_open_failed;
    public static final int rateFailed = R.string.rate_failed;

    private StringRes2() {
    }
}
