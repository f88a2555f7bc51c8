package ads;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutRes {
    public static final int exitAdItem = R.layout.exit_ad_item;
    public static final int exitGiftAdItem = R.layout.exit_gift_ad_item;
    public static final int exitGiftImageItem = R.layout.exit_gift_image_item;
    public static final int exitNativeAd = R.layout.exit_native_ad;

    private LayoutRes() {
    }
}
