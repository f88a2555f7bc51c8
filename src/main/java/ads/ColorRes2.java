package ads;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorRes2 {
    public static final int titleNormal = R.color.rate_title_normal;
    public static final int titleSelected = R.color.rate_title_selected;
    public static final int descNormal = R.color.rate_desc_normal;
    public static final int descSelected = R.color.rate_desc_selected;
    public static final int circleNormal = R.color.rate_circle_normal;
    public static final int circleSelected = R.color.rate_circle_selected;

    private ColorRes2() {
    }
}
