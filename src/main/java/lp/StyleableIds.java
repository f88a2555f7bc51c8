package lp;

import media.moviestudio.video.maker.R;

/** Styleable attribute arrays and indices of the common views (title bar, square views, translucent bars). */
public final class StyleableIds {
    public static final int[] SquareView = R.styleable.SquareView;
    public static final int SquareView_ratio = R.styleable.SquareView_squareRatio;
    public static final int SquareView_type = R.styleable.SquareView_squareType;
    public static final int[] TitleLayout = R.styleable.TitleLayout;
    public static final int TitleLayout_leftIconColor = R.styleable.TitleLayout_leftIconColor;
    public static final int TitleLayout_leftIconPadding = R.styleable.TitleLayout_leftIconPadding;
    public static final int TitleLayout_leftIconRes = R.styleable.TitleLayout_leftIconRes;
    public static final int TitleLayout_rightIconColor = R.styleable.TitleLayout_rightIconColor;
    public static final int TitleLayout_rightIconPadding = R.styleable.TitleLayout_rightIconPadding;
    public static final int TitleLayout_rightIconRes = R.styleable.TitleLayout_rightIconRes;
    public static final int TitleLayout_showLeftIcon = R.styleable.TitleLayout_showLeftIcon;
    public static final int TitleLayout_showRightIcon = R.styleable.TitleLayout_showRightIcon;
    public static final int TitleLayout_showTitle = R.styleable.TitleLayout_showTitle;
    public static final int TitleLayout_titleTextColor = R.styleable.TitleLayout_titleTextColor;
    public static final int TitleLayout_titleTextRes = R.styleable.TitleLayout_titleTextRes;
    public static final int TitleLayout_titleTextSize = R.styleable.TitleLayout_titleTextSize;
    public static final int[] TranslucentBarConstraintLayout = R.styleable.TranslucentBarConstraintLayout;
    public static final int TranslucentBarConstraintLayout_allowNavigationBarPadding = R.styleable.TranslucentBarConstraintLayout_allowNavigationBarPadding;
    public static final int TranslucentBarConstraintLayout_allowStatusBarPadding = R.styleable.TranslucentBarConstraintLayout_allowStatusBarPadding;
    public static final int TranslucentBarConstraintLayout_consumeInsets = R.styleable.TranslucentBarConstraintLayout_consumeInsets;
    public static final int[] TranslucentBarFrameLayout = R.styleable.TranslucentBarFrameLayout;
    public static final int TranslucentBarFrameLayout_allowNavigationBarPadding = R.styleable.TranslucentBarFrameLayout_allowNavigationBarPadding;
    public static final int TranslucentBarFrameLayout_allowStatusBarPadding = R.styleable.TranslucentBarFrameLayout_allowStatusBarPadding;
    public static final int TranslucentBarFrameLayout_consumeInsets = R.styleable.TranslucentBarFrameLayout_consumeInsets;
    public static final int[] TranslucentBarLinearLayout = R.styleable.TranslucentBarLinearLayout;
    public static final int TranslucentBarLinearLayout_allowNavigationBarPadding = R.styleable.TranslucentBarLinearLayout_allowNavigationBarPadding;
    public static final int TranslucentBarLinearLayout_allowStatusBarPadding = R.styleable.TranslucentBarLinearLayout_allowStatusBarPadding;
    public static final int TranslucentBarLinearLayout_consumeInsets = R.styleable.TranslucentBarLinearLayout_consumeInsets;

    private StyleableIds() {
    }
}
