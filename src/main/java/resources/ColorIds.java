package resources;

import media.moviestudio.video.maker.R;

/** Resource ids under the names that this package's callers use. */
public final class ColorIds {
    public static final int editorBar = R.color.editor_bar;

    private ColorIds() {
    }
}
