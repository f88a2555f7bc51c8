package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class R_string {
    public static final int lowStorage = R.string.low_storage;

    private R_string() {
    }
}
