package zf;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorIds {
    public static final int color_picker_default = R.color.color_picker_default;

    private ColorIds() {
    }
}
