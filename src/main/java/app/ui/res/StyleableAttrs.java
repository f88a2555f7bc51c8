package app.ui.res;

import media.moviestudio.video.maker.R;

/** Styleable attribute arrays of the editor's custom views; the views read them by index, in the order res/values/attrs.xml declares. */
public final class StyleableAttrs {
    public static final int[] CircleRelativeLayout = R.styleable.CircleRelativeLayout;
    public static final int[] ColorPickerView = R.styleable.ColorPickerView;
    public static final int[] MyPlayPreviewView = R.styleable.MyPlayPreviewView;
    public static final int[] audioSeekBar = R.styleable.audioSeekBar;
    public static final int[] doubleSlideSeekBarAttrs = R.styleable.doubleSlideSeekBarAttrs;
    public static final int[] musicDownloadButton = R.styleable.musicDownloadButton;
    public static final int[] nestScrollLinearLayout = R.styleable.nestScrollLinearLayout;
    public static final int[] roundRectIndicatorViewAttrs = R.styleable.roundRectIndicatorViewAttrs;
    public static final int[] styleableAttrs162 = R.styleable.styleableAttrs162;
    public static final int[] textSizePickerAttrs = R.styleable.textSizePickerAttrs;
    public static final int[] zoomScaleSeekBarAttrs = R.styleable.zoomScaleSeekBarAttrs;

    private StyleableAttrs() {
    }
}
