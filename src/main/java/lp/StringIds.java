package lp;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringIds {
    public static final int defaultTitle = R.string.default_title;

    private StringIds() {
    }
}
