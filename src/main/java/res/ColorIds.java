package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorIds {
    public static final int iconBackground = R.color.icon_background;
    public static final int selectedBorder = R.color.selected_border;
    public static final int selected_stroke = R.color.selected_stroke;

    private ColorIds() {
    }
}
