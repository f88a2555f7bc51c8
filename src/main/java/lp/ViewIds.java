package lp;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ViewIds {
    public static final int leftIconView = R.id.left_icon_view;
    public static final int rightIconView = R.id.right_icon_view;
    public static final int titleTextView = R.id.title_text_view;

    private ViewIds() {
    }
}
