package res;

import media.moviestudio.video.maker.R;

/** Array resource ids under the names that this package's callers use. */
public final class ResArrays {
    public static final int color_button_colors = R.array.color_button_colors;

    private ResArrays() {
    }
}
