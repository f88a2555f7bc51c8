/*
 * The array is read by index: position 0 is sticker_background_default1 and position 13 is the
 * last of the fourteen, so reordering or inserting entries reorders the matte list to match.
 */
package helper;

import media.moviestudio.video.maker.R;

/** The photo editor's matte backgrounds, in the order the matte list shows them. */
public final class MatteResources {
    public static final int[] backgrounds = {
            R.mipmap.sticker_background_default1,
            R.mipmap.sticker_background_default2,
            R.mipmap.sticker_background_default3,
            R.mipmap.sticker_background_default4,
            R.mipmap.sticker_background_default5,
            R.mipmap.sticker_background_default6,
            R.mipmap.sticker_background_default7,
            R.mipmap.sticker_background_default8,
            R.mipmap.sticker_background_default9,
            R.mipmap.sticker_background_default10,
            R.mipmap.sticker_background_default11,
            R.mipmap.sticker_background_default12,
            R.mipmap.sticker_background_default13,
            R.mipmap.sticker_background_default14
    };

    /**
     * No instances are made; only the static array is used.
     */
    private MatteResources() {
    }
}
