package resource;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class LayoutIds {
    public static final int serverImageBanner = R.layout.server_image_banner;
    public static final int serverImageDivider = R.layout.server_image_divider;
    public static final int serverImageHeader = R.layout.server_image_header;
    public static final int serverImageItem = R.layout.server_image_item;
    public static final int shopFontGroup = R.layout.shop_font_group;
    public static final int shopResourceGroup = R.layout.shop_resource_group;
    public static final int shopTemplateAmount = R.layout.shop_template_amount;
    public static final int shopTemplateItem = R.layout.shop_template_item;

    private LayoutIds() {
    }
}
