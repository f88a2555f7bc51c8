package a4;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class AnimRes {
    public static final int loading = R.anim.loading;

    private AnimRes() {
    }
}
