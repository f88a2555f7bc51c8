package resources;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int shopTextItem = R.layout.shop_text_item;

    private LayoutIds() {
    }
}
