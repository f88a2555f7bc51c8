package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class StringIds {
    public static final int CROP_HEIGHT_RANGE = R.string.crop_height_range;
    public static final int CROP_WIDTH_RANGE = R.string.crop_width_range;
    public static final int DOWNLOAD_FAILED = R.string.download_failed;
    public static final int NO_NETWORK = R.string.no_network;

    private StringIds() {
    }
}
