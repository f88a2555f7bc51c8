package resource;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringIds {
    public static final int backgroundCount = R.string.background_count;
    public static final int networkUnavailable = R.string.network_unavailable;
    public static final int stickerCount = R.string.sticker_count;

    private StringIds() {
    }
}
