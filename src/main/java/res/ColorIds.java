package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorIds {
    public static final int color_picker_default = R.color.color_picker_default;
    public static final int editorBar = R.color.editor_bar;
    public static final int iconBackground = R.color.icon_background;
    public static final int itemBackground = R.color.item_background;
    public static final int selectedBorder = R.color.selected_border;
    public static final int selectedStroke = R.color.selected_stroke;
    public static final int selected_stroke = R.color.selected_stroke;

    private ColorIds() {
    }
}
