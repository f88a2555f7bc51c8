package lp;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int titleLayout = R.layout.title_layout;

    private LayoutIds() {
    }
}
