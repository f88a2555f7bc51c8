package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ResIds {
    public static final int ADD_BUTTON = R.id.add_button;
    public static final int CANCEL_BUTTON = R.id.cancel_button;
    public static final int CUSTOM_STICKER_LIST = R.id.custom_sticker_list;
    public static final int DECORATE_STICKER_LIST = R.id.decorate_sticker_list;
    public static final int DEFAULT_STICKER_LIST = R.id.default_sticker_list;
    public static final int DELETE_BUTTON = R.id.delete_button;
    public static final int DOWNLOAD_BUTTON = R.id.download_button;
    public static final int HEIGHT_EDIT = R.id.height_edit;
    public static final int OK_BUTTON = R.id.ok_button;
    public static final int THUMBNAIL = R.id.thumbnail;
    public static final int WIDTH_EDIT = R.id.width_edit;
    public static final int color_button = R.id.color_button;
    public static final int color_check = R.id.color_check;
    public static final int color_picker_button = R.id.color_picker_button;
    public static final int default_color_frame = R.id.default_color_frame;
    public static final int default_color_image = R.id.default_color_image;
    public static final int download_button = R.id.download_button;
    public static final int draw_color_image = R.id.draw_color_image;
    public static final int particleBitmap = R.drawable.particle_bitmap;
    public static final int picker_color_frame = R.id.picker_color_frame;
    public static final int picker_color_image = R.id.picker_color_image;
    public static final int recycler_view = R.id.recycler_view;

    private ResIds() {
    }
}
