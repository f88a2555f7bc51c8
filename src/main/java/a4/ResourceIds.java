package a4;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ResourceIds {
    public static final int appOpenTagKey = R.id.app_open_tag_key;
    public static final int gift_content = R.id.gift_content;
    public static final int gift_empty = R.id.gift_empty;
    public static final int gift_first_grid = R.id.gift_first_grid;
    public static final int gift_first_section = R.id.gift_first_section;
    public static final int gift_loading = R.id.gift_loading;
    public static final int gift_second_grid = R.id.gift_second_grid;
    public static final int gift_second_section = R.id.gift_second_section;

    private ResourceIds() {
    }
}
