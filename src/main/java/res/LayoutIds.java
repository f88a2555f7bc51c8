package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int DIALOG_CROP_SIZE = R.layout.dialog_crop_size;
    public static final int FRAGMENT_CUSTOM_STICKER = R.layout.fragment_custom_sticker;
    public static final int FRAGMENT_DECORATE_STICKER = R.layout.fragment_decorate_sticker;
    public static final int FRAGMENT_DEFAULT_STICKER = R.layout.fragment_default_sticker;
    public static final int ITEM_ADD_STICKER = R.layout.item_add_sticker;
    public static final int ITEM_FILE_STICKER = R.layout.item_file_sticker;
    public static final int ITEM_STICKER_IMAGE = R.layout.item_sticker_image;
    public static final int ITEM_STICKER_TITLE = R.layout.item_sticker_title;
    public static final int item_color_button = R.layout.item_color_button;
    public static final int item_color_picker_button = R.layout.item_color_picker_button;
    public static final int item_color_pro = R.layout.item_color_pro;
    public static final int item_color_pro_default = R.layout.item_color_pro_default;
    public static final int item_color_pro_picker = R.layout.item_color_pro_picker;
    public static final int item_draw_color = R.layout.item_draw_color;

    private LayoutIds() {
    }
}
