/*
 * Wraps a PopupWindow whose options are gathered by Builder, which writes them into the EasyPopup
 * through package-level static setters and then has build() create the window. Creation takes or
 * inflates the content view, may hide the status bar, and sizes the window from explicit values or
 * a measurement. It also wires touch, key and dismiss handling. The show methods first add a
 * dimming overlay and a status bar color to the host activity, then show the window. Dismissal
 * routes back to onDismiss, which undoes those changes and calls the user's listener.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.ScreenUtils;

import common.WindowUtils;

/**
 * Popup window wrapper, configured through {@link Builder}.
 */
public class EasyPopup implements PopupWindow.OnDismissListener {

    /**
     * Static accessors and setters like this one let Builder and the anonymous listeners in
     * buildPopupWindow read and write the private state of a given instance.
     */
    static ActionBeforeDismissPopWindow getPopupWindowOf(EasyPopup easyPopup) {
        return easyPopup.popupWindow;
    }

    private View contentView;
    /**
     * The focus and outside-touch flags are applied only in the custom touch branch of
     * buildPopupWindow; the other branch forces focus on and outside touches off.
     */
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 means no layout resource; buildPopupWindow inflates it only when contentView is still
     * null, so a view or a layout must be set before build().
     */
    private int layoutRes = -1;
    private PopupWindow.OnDismissListener dismissListener;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 here and in softInputMode leaves the window's own mode untouched; applyWindowOptions
     * passes only other values on.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private View.OnTouchListener touchInterceptor;
    private boolean touchable = true;
    private boolean showStatusBar = true;

    /**
     * 0 in either dimension makes buildPopupWindow wrap the content and then overwrite both fields
     * with the measured size, which the touch interceptor uses as the inside area.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * 0 means no color was set; any other value is applied on show, and the activity's own color
     * is put back on dismiss.
     */
    @ColorInt
    private int statusBarColor = 0;
    /**
     * Overwritten in buildPopupWindow by the activity's own setting when the host is a
     * BaseActivity.
     */
    private boolean statusBarDark = false;

    private boolean dimBackground = false;
    /**
     * Only values strictly between 0 and 1 are used; anything else falls back to 0.7 in
     * applyOverlayAndStatusBar.
     */
    private float dimAmount = 0;

    private ActionBeforeDismissPopWindow popupWindow;

    /**
     * Chooses between the PopupWindow's own focus and outside-touch handling (true) and the
     * interceptor plus back-key handling in buildPopupWindow (false).
     */
    private boolean customTouchHandling = true;

    private Context context;
    /**
     * Set in buildPopupWindow from the content view's activity; onDismiss uses it to show the
     * status bar again for activities that are not BaseActivity.
     */
    private Window window;
    static int getPopupHeight(EasyPopup easyPopup) {
        return easyPopup.popupHeight;
    }

    /**
     * Null unless set through the Builder; handed to the window at the end of buildPopupWindow.
     */
    private ActionBeforeDismissPopWindow.BeforeDismissListener dismissCallback = null;

    /**
     * Gates both sides of the dim overlay: when false, applyOverlayAndStatusBar adds no overlay
     * and onDismiss clears none.
     */
    private boolean clearOverlayOnDismiss = true;

    static int getPopupWidth(EasyPopup easyPopup) {
        return easyPopup.popupWidth;
    }

    static void setDismissCallback(EasyPopup easyPopup, ActionBeforeDismissPopWindow.BeforeDismissListener dismissCallback) {
        easyPopup.dismissCallback = dismissCallback;
    }

    static void setStatusBarDark(EasyPopup easyPopup, boolean statusBarDark) {
        easyPopup.statusBarDark = statusBarDark;
    }

    static void setAnimationStyle(EasyPopup easyPopup, int animationStyle) {
        easyPopup.animationStyle = animationStyle;
    }

    static void setDimAmount(EasyPopup easyPopup, float dimAmount) {
        easyPopup.dimAmount = dimAmount;
    }

    static void setClippingEnabled(EasyPopup easyPopup, boolean clippingEnabled) {
        easyPopup.clippingEnabled = clippingEnabled;
    }

    static void setShowStatusBar(EasyPopup easyPopup, boolean showStatusBar) {
        easyPopup.showStatusBar = showStatusBar;
    }

    static void setContentView(EasyPopup easyPopup, View contentView) {
        easyPopup.contentView = contentView;
    }

    static void setPopupHeight(EasyPopup easyPopup, int popupHeight) {
        easyPopup.popupHeight = popupHeight;
    }

    static void setDimBackground(EasyPopup easyPopup, boolean dimBackground) {
        easyPopup.dimBackground = dimBackground;
    }

    static void setFocusable2(EasyPopup easyPopup, boolean focusable) {
        easyPopup.focusable = focusable;
    }

    static void setOutsideTouchable(EasyPopup easyPopup, boolean outsideTouchable) {
        easyPopup.outsideTouchable = outsideTouchable;
    }

    static void setOnDismissListener(EasyPopup easyPopup, PopupWindow.OnDismissListener dismissListener) {
        easyPopup.dismissListener = dismissListener;
    }

    static void setLayoutRes(EasyPopup easyPopup, int layoutRes) {
        easyPopup.layoutRes = layoutRes;
    }

    static void setSoftInputMode(EasyPopup easyPopup, int softInputMode) {
        easyPopup.softInputMode = softInputMode;
    }

    static void setPopupWidth(EasyPopup easyPopup, int popupWidth) {
        easyPopup.popupWidth = popupWidth;
    }

    static void setStatusBarColor(EasyPopup easyPopup, int color) {
        easyPopup.statusBarColor = color;
    }

    static PopupWindow createPopupWindow(EasyPopup easyPopup) {
        return easyPopup.buildPopupWindow();
    }

    public static class Builder {
        /**
         * Each Builder owns one EasyPopup, created in its constructor. Its setters write straight
         * into it, so calls after build() change fields read at show or dismiss time, but not
         * options already applied to the window.
         */
        private EasyPopup popup;

        public Builder(Context context) {
            this.popup = new EasyPopup(context);
        }

        /**
         * Builds the window from the options collected so far; calling build() again builds a new
         * window and replaces the stored one.
         */
        public EasyPopup build() {
            createPopupWindow(popup);
            return popup;
        }

        /**
         * set whether dim the background behind the popup
         *
         * @param dim
         */
        public Builder setDimBackground(boolean dim) {
           EasyPopup.setDimBackground(popup, dim);
            return this;
        }

        /**
         * set animation style
         *
         * @param animation
         */
        public Builder setAnimationStyle(int animation) {
            EasyPopup.setAnimationStyle(popup, animation);
            return this;
        }

        public Builder setDismissCallback(ActionBeforeDismissPopWindow.BeforeDismissListener dismissCallback) {
            EasyPopup.setDismissCallback(popup, dismissCallback);
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            EasyPopup.setDimAmount(popup, dimAmount);
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            EasyPopup.setClippingEnabled(popup, clippingEnabled);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            setFocusable2(popup, focusable);
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            popup.touchable = touchable;
            return this;
        }

        public Builder setStatusBarDark(boolean dark) {
            EasyPopup.setStatusBarDark(popup, dark);
            return this;
        }

        public Builder setStatusBarColor(int color) {
            EasyPopup.setStatusBarColor(popup, color);
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            EasyPopup.setOnDismissListener(popup, dismissListener);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            EasyPopup.setOutsideTouchable(popup, touchable);
            return this;
        }

        /**
         * set whether show the statusBar
         *
         * @param showStatusBar
         */
        public Builder setShowStatusBar(boolean showStatusBar) {
           EasyPopup.setShowStatusBar(popup, showStatusBar);
            return this;
        }

        /**
         * see {@link android.view.WindowManager.LayoutParams#softInputMode}
         *
         * @param mode
         */
        public Builder setSoftInputMode(int mode) {
            EasyPopup.setSoftInputMode(popup, mode);
            return this;
        }

        /**
         * set popup layout resId
         *
         * @param layoutRes
         */
        public Builder setLayoutRes(int layoutRes) {
            EasyPopup.setLayoutRes(popup, layoutRes);
            // Clearing the view makes the layout resource the one inflated at build, so the later
            // of setLayoutRes and setContentView wins.
            popup.contentView = null;
            return this;
        }

        /**
         * set popup view
         *
         * @param contentView
         */
        public Builder setContentView(View contentView) {
            EasyPopup.setContentView(popup, contentView);
            popup.layoutRes = -1;
            return this;
        }

        /**
         * set popup window size
         *
         * @param width
         * @param height
         */
        public Builder setSize(int width, int height) {
            // Both must be nonzero for an exact size; e.g. setSize(300, 0) gives a wrap-content
            // window, and both fields are then replaced by the measured size.
            setPopupWidth(popup, width);
            setPopupHeight(popup, height);
            return this;
        }
    }

    /**
     * Only Builder constructs instances, and Builder hands one out only from build(), so every
     * popup obtained this way has been through buildPopupWindow.
     */
    private EasyPopup(Context context) {
        this.context = context;
    }

    private PopupWindow buildPopupWindow() {
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        // The content view's context must be an Activity, or this cast fails; a view inflated from
        // a non-activity context cannot be used here.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null) {
            window = activity.getWindow();

            // hide statusBar,and remember to show when dismiss
            if (!showStatusBar) {
                // BaseActivity hides the bar through WindowUtils; other activities use the insets
                // controller, which lets a swipe show the bar briefly.
                if (activity instanceof BaseActivity){
                    WindowUtils.setStatusBarHidden(activity, true);
                }else {
                    WindowCompat.getInsetsController(window,window.getDecorView()).hide(WindowInsetsCompat.Type.statusBars());
                    WindowCompat.getInsetsController(window, window.getDecorView())
                            .setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
            if (activity instanceof BaseActivity) {
                statusBarDark = ((BaseActivity) activity).isStatusBarDark();
            }
        }

        // create popup window
        if (this.popupWidth != 0 && this.popupHeight != 0) {
            this.popupWindow = new ActionBeforeDismissPopWindow(contentView, popupWidth, popupHeight);
        } else {
            this.popupWindow = new ActionBeforeDismissPopWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // -1 keeps the platform's default animation.
        if (animationStyle != -1) {
            this.popupWindow.setAnimationStyle(animationStyle);
        }

        // Runs before the focus, background and touch setup below, so an interceptor set in the
        // non-custom branch replaces any touchInterceptor applied here.
        applyWindowOptions(this.popupWindow);

        if (this.popupWidth == 0 || this.popupHeight == 0) {
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size, which
            // becomes the popup's stored width and height.
            this.popupWindow.getContentView().measure(0, 0);
            this.popupWidth = this.popupWindow.getContentView().getMeasuredWidth();
            this.popupHeight = this.popupWindow.getContentView().getMeasuredHeight();
        }

        // Routes dismissal to onDismiss so the status bar and overlay changes are undone.
        this.popupWindow.setOnDismissListener(this);


        if (customTouchHandling) {
            this.popupWindow.setFocusable(focusable);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.popupWindow.setOutsideTouchable(outsideTouchable);
        } else {

            // let popupWindow can listen touch and key events simultaneously
            this.popupWindow.setFocusable(true);
            // With outside touches off and no background, closing is left to the back-key listener
            // and the interceptor below.
            this.popupWindow.setOutsideTouchable(false);
            this.popupWindow.setBackgroundDrawable(null);
            // inflate view must has a viewgroup can take focus
            this.popupWindow.getContentView().setFocusable(true);
            // The content view has to be focusable in touch mode to receive the key events that
            // the listener below handles.
            this.popupWindow.getContentView().setFocusableInTouchMode(true);
            this.popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back dismisses the popup and consumes the key; other keys pass on.
                        getPopupWindowOf(EasyPopup.this).dismiss();
                        return true;
                    }
                    return false;
                }
            });

            this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Down events outside the measured area [0, width) by [0, height) are
                    // consumed. For example, with a width of 200, x = 200 and x = -1 both count as
                    // outside, while x = 199 is inside.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= getPopupWidth(EasyPopup.this)) || (y < 0) || (y >= getPopupHeight(EasyPopup.this)))) {

                        AppLog.logError("CustomPopWindow", "out side ");
                        AppLog.logError("CustomPopWindow", "width:" + getPopupWindowOf(EasyPopup.this).getWidth() + "height:" + getPopupWindowOf(EasyPopup.this).getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        AppLog.logError("CustomPopWindow", "out side ...");
                        return true;
                    }
                    return false;
                }
            });
        }

        this.popupWindow.update();
        this.popupWindow.setDismissListener(dismissCallback);
        return this.popupWindow;
    }

    /**
     * Copies the general window options onto the given window; the -1 sentinels and false flags
     * leave platform defaults, while clipping and touchable are always written.
     */
    private void applyWindowOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }
        popupWindow.setTouchable(touchable);
    }

    /**
     * Sets whether the dim overlay is used and cleared again when the popup is dismissed.
     */
    public void setClearOverlayOnDismiss(boolean clearOverlayOnDismiss) {
        this.clearOverlayOnDismiss = clearOverlayOnDismiss;
    }

    /**
     * Does nothing until a window exists; the overlay and status bar color are applied before
     * showing, so they appear together with the popup.
     */
    public EasyPopup showAsDropDown(View anchor, int xoff, int yoff) {

        if (this.popupWindow != null) {
            applyOverlayAndStatusBar();

            this.popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * Same as showAsDropDown but aligns to the anchor with the given gravity, which needs API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public EasyPopup showAsDropDownWithGravity(View anchor, int xoff, int yoff, int gravity) {

        if (this.popupWindow != null) {
            applyOverlayAndStatusBar();

            this.popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    /**
     * Positions the popup within the parent's window instead of below an anchor, with the same
     * overlay step first.
     */
    public EasyPopup showAtLocation(View parent, int gravity, int x, int y) {
        if (this.popupWindow != null) {
            applyOverlayAndStatusBar();
            this.popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    @Override
    public void onDismiss() {
        // The activity is taken from the content view again, so the same Activity cast
        // precondition holds.
        Activity activity = (Activity) this.contentView.getContext();

        // Shows the bar only when buildPopupWindow hid it, using the same path for each activity
        // type.
        if (!showStatusBar) {
            if (activity instanceof BaseActivity) {
                WindowUtils.setStatusBarHidden(activity,false);
            }else {
               WindowCompat.getInsetsController(window,window.getDecorView()).show(WindowInsetsCompat.Type.statusBars());
            }
        }

        if (clearOverlayOnDismiss) {
            // Clears everything on the decor view's overlay, not only the shadow this popup added.
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            ViewGroupOverlay overlay = root.getOverlay();
            overlay.clear();
        }

        if (dismissListener != null) {
            // The user's listener runs after the status bar and overlay are restored and before
            // the activity's status bar color is put back.
            dismissListener.onDismiss();
        }

        if (statusBarColor != 0) {
            // Restores the activity's own color, passing the negation of its dark flag as the
            // third argument.
            BaseActivity ac = (BaseActivity) activity;
            WindowUtils.setStatusBarColor(activity, ac.getStatusBarColor(), !ac.isStatusBarDark());
        }
    }

    /**
     * Dismisses only a window that is showing, so calling it twice, or on an unbuilt window, does
     * nothing.
     */
    public void dismiss2() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Called by each show method before showing. It adds a black shadow to the decor view's
     * overlay when dimming is on, then applies the popup's status bar color.
     */
    public void applyOverlayAndStatusBar() {
        Activity activity = (Activity) this.contentView.getContext();


        if (dimBackground && clearOverlayOnDismiss) {
            // Example: with dimAmount 0.5 the alpha is (int)(255 * 0.5) = 127; with the default
            // 0.7 it is 178.
            float dimValue = 0.7f;
            if (dimAmount > 0 && dimAmount < 1) {
                dimValue = dimAmount;
            }
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();

            // create an alpha color to drawable object
            Drawable alphaShadow = new ColorDrawable(Color.BLACK);
            // The shadow stops short of the bottom by the navigation bar height. Its size is taken
            // from the root view at show time, so a later resize does not change it.
            alphaShadow.setBounds(0, 0, parent.getWidth(), parent.getHeight() - ScreenUtils.getNavigationBarHeight(context));
            alphaShadow.setAlpha((int) (0xff * dimValue));

            ViewGroupOverlay overlay = parent.getOverlay();
            // Each show adds another shadow, and the shadows stack until onDismiss clears the
            // overlay.
            overlay.add(alphaShadow);
        }

        if (statusBarColor != 0) {

            // The activity is cast to BaseActivity, so a nonzero statusBarColor needs a
            // BaseActivity host.
            WindowUtils.setStatusBarColor((BaseActivity)activity, statusBarColor, statusBarDark);
        }
    }
}
