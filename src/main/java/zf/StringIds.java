package zf;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringIds {
    public static final int download_failed = R.string.download_failed;
    public static final int network_unavailable = R.string.network_unavailable;

    private StringIds() {
    }
}
