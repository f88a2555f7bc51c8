package zf;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class DrawableIds {
    public static final int ic_color_picker = R.drawable.ic_color_picker;

    private DrawableIds() {
    }
}
