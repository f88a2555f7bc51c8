package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class R_id {
    public static final int backId = R.id.back_id;
    public static final int bannerAdsId = R.id.banner_ads_id;
    public static final int bottomScrollId = R.id.bottom_scroll_id;
    public static final int canvasContainerId = R.id.canvas_container_id;
    public static final int clearTextId = R.id.clear_text_id;
    public static final int colorPickerViewId = R.id.color_picker_view_id;
    public static final int drawViewId = R.id.draw_view_id;
    public static final int fragmentId = R.id.fragment_id;
    public static final int frameViewId = R.id.frame_view_id;
    public static final int freeStyleViewId = R.id.free_style_view_id;
    public static final int guideLineViewId = R.id.guide_line_view_id;
    public static final int navigationId = R.id.navigation_id;
    public static final int panelContainerId = R.id.panel_container_id;
    public static final int parentViewId = R.id.parent_view_id;
    public static final int shareId = R.id.share_id;
    public static final int spaceViewId = R.id.space_view_id;
    public static final int stickerViewId = R.id.sticker_view_id;
    public static final int textEditId = R.id.text_edit_id;
    public static final int textInputId = R.id.text_input_id;
    public static final int toolbarId = R.id.toolbar_id;
    public static final int topBarId = R.id.top_bar_id;
    public static final int topFragmentId = R.id.top_fragment_id;
    public static final int touchBlockerId = R.id.touch_blocker_id;

    private R_id() {
    }
}
