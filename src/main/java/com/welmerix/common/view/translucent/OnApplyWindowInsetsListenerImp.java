/*
 * Turns system window insets into top and bottom padding on the view it is attached to. Flags
 * decide whether the status bar height goes to paddingTop, whether the navigation bar height goes
 * to paddingBottom, and whether the insets stop at that view. Each translucent layout owns one of
 * these, installs it on itself, and delegates its flag getters and setters to it.
 */
package com.welmerix.common.view.translucent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import up.WindowInsetsPadding;

public class OnApplyWindowInsetsListenerImp implements OnApplyWindowInsetsListener, WindowInsetsPadding {
    private boolean allowStatusBarPadding = true;
    private boolean allowNavigationBarPadding = true;
    private boolean consumeInsets = false;


    /**
     * The field initializers are overwritten here. The setters can change the flags later, and
     * onApplyWindowInsets reads them again on the next insets dispatch.
     */
    public OnApplyWindowInsetsListenerImp(boolean allowStatusBarPadding, boolean allowNavigationBarPadding, boolean consumeInsets) {
        this.allowStatusBarPadding = allowStatusBarPadding;
        this.allowNavigationBarPadding = allowNavigationBarPadding;
        this.consumeInsets = consumeInsets;
    }

    /**
     * 系统是否允许 {@link TranslucentBarConstraintLayout}、{@link TranslucentBarLinearLayout}、
     * {@link TranslucentBarFrameLayout} 设置 paddingBottom的标记
     */
    @Override
    public boolean isAllowNavigationBarPadding() {
        return allowNavigationBarPadding;
    }

    /**
     * 系统是否允许 {@link TranslucentBarConstraintLayout}、{@link TranslucentBarLinearLayout}、
     * {@link TranslucentBarFrameLayout} 设置 paddingTop的标记
     */
    @Override
    public boolean isAllowStatusBarPadding() {
        return allowStatusBarPadding;
    }

    /**
     * 设置系统是否允许 {@link TranslucentBarConstraintLayout}、{@link TranslucentBarLinearLayout}、
     * {@link TranslucentBarFrameLayout} 设置 paddingBottom
     */
    public void setAllowNavigationBarPadding(boolean allow) {
        allowNavigationBarPadding = allow;
    }

    /**
     * 设置系统是否允许 {@link TranslucentBarConstraintLayout}、{@link TranslucentBarLinearLayout}、
     * {@link TranslucentBarFrameLayout} 设置 paddingTop
     */
    public void setAllowStatusBarPadding(boolean allow) {
        allowStatusBarPadding = allow;
    }

    @Override
    @NonNull
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View target, @NonNull WindowInsetsCompat systemInsets) {
        int statusBarHeight = systemInsets.getSystemWindowInsetTop();
        int navigationBarHeight = systemInsets.getSystemWindowInsetBottom();

        // Left and right padding are kept, while top and bottom are always replaced, so a disabled
        // side becomes 0 instead of keeping its XML padding. For example, a status bar of 63 and a
        // navigation bar of 126 with navigation padding off gives top 63 and bottom 0.
        target.setPadding(target.getPaddingLeft(),
                allowStatusBarPadding ? statusBarHeight : 0,
                target.getPaddingRight(),
                allowNavigationBarPadding ? navigationBarHeight : 0);

        // CONSUMED stops the insets from reaching the view's children; otherwise a copy of the
        // incoming insets is returned for them.
        return consumeInsets ? WindowInsetsCompat.CONSUMED : new WindowInsetsCompat(systemInsets);
    }


    /**
     * 设置View是否消耗Insets
     */
    public void setConsumeSystemWindowInsets(boolean consume) {
        consumeInsets = consume;
    }
}
