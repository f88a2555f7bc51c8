package ads;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class IconRes {
    public static final int ratingIcon1 = R.drawable.rating_icon1;
    public static final int ratingIcon2 = R.drawable.rating_icon2;
    public static final int ratingIcon3 = R.drawable.rating_icon3;
    public static final int ratingIcon4 = R.drawable.rating_icon4;
    public static final int ratingIcon5 = R.drawable.rating_icon5;

    private IconRes() {
    }
}
