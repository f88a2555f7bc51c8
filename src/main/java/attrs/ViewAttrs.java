package attrs;

import media.moviestudio.video.maker.R;

/** Styleable attribute array of the cursor seek bar. */
public final class ViewAttrs {
    public static final int[] styleableBoolean = R.styleable.styleableBoolean;

    private ViewAttrs() {
    }
}
