/*
 * Gives layout resource ids short names that other code refers to. All but one are taken from the
 * generated R.layout class. The first is a fixed integer literal.
 */
package resources.ids;

import media.moviestudio.video.maker.R;

/**
 * Resource ids.
 */
public final class LayoutIds {

    /**
     * A plain literal rather than an R reference, so it does not follow the generated ids when
     * resources are rebuilt.
     */
    public final static int rootLayoutId = 2131558520;

    /** Ids that callers use under these names. */
    public static final int dialog_permission_detail = R.layout.dialog_permission_detail;
    /**
     * The three permission dialog layouts sit next to each other, so callers can pick one by name.
     */
    public static final int dialog_permission_guide = R.layout.dialog_permission_guide;
    public static final int dialog_permission_simple = R.layout.dialog_permission_simple;
    public static final int titleLayout = R.layout.title_layout;
    /**
     * Crop dialog and sticker screen layouts, named in upper case. Only the naming style differs
     * from the other constants.
     */
    public static final int DIALOG_CROP_SIZE = R.layout.dialog_crop_size;
    public static final int FRAGMENT_CUSTOM_STICKER = R.layout.fragment_custom_sticker;
    public static final int FRAGMENT_DECORATE_STICKER = R.layout.fragment_decorate_sticker;
    public static final int FRAGMENT_DEFAULT_STICKER = R.layout.fragment_default_sticker;
    public static final int ITEM_ADD_STICKER = R.layout.item_add_sticker;
    public static final int ITEM_FILE_STICKER = R.layout.item_file_sticker;
    public static final int ITEM_STICKER_IMAGE = R.layout.item_sticker_image;
    public static final int ITEM_STICKER_TITLE = R.layout.item_sticker_title;
    /**
     * Color picker item layouts, one constant per list row or button variant.
     */
    public static final int item_color_button = R.layout.item_color_button;
    public static final int item_color_picker_button = R.layout.item_color_picker_button;
    public static final int item_color_pro = R.layout.item_color_pro;
    public static final int item_color_pro_default = R.layout.item_color_pro_default;
    public static final int item_color_pro_picker = R.layout.item_color_pro_picker;
    public static final int item_draw_color = R.layout.item_draw_color;
    /**
     * Layouts for the rows of the server image list: banner, divider, header and item.
     */
    public static final int serverImageBanner = R.layout.server_image_banner;
    public static final int serverImageDivider = R.layout.server_image_divider;
    public static final int serverImageHeader = R.layout.server_image_header;
    public static final int serverImageItem = R.layout.server_image_item;
    /**
     * Shop list layouts for font groups, resource groups, template items and text items.
     */
    public static final int shopFontGroup = R.layout.shop_font_group;
    public static final int shopResourceGroup = R.layout.shop_resource_group;
    public static final int shopTemplateAmount = R.layout.shop_template_amount;
    public static final int shopTemplateItem = R.layout.shop_template_item;
    public static final int shopTextItem = R.layout.shop_text_item;
    public static final int fragment_download_sticker = R.layout.fragment_download_sticker;
}
