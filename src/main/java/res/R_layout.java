package res;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class R_layout {
    public static final int first_module_activity_freestyle_editor = R.layout.first_module_activity_freestyle_editor;

    private R_layout() {
    }
}
