package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class DrawableIds {
    public static final int DIALOG_BACKGROUND = R.drawable.dialog_background;
    public static final int draw_color_background = R.drawable.draw_color_background;
    public static final int draw_color_check = R.drawable.draw_color_check;

    private DrawableIds() {
    }
}
