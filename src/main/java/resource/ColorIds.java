package resource;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorIds {
    public static final int itemBackground = R.color.item_background;
    public static final int selectedStroke = R.color.selected_stroke;

    private ColorIds() {
    }
}
