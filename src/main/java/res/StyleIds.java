package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StyleIds {
    public static final int DIALOG_ANIMATION = R.style.dialog_animation;

    private StyleIds() {
    }
}
