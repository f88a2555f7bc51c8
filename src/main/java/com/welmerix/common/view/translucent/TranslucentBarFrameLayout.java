/*
 * A FrameLayout that pads its top and bottom for the status and navigation bars through its own
 * OnApplyWindowInsetsListenerImp, configured from XML flags. When its context is a
 * TranslucentHost, it also lets TranslucentDrawer paint over its children after each draw. The
 * flag getters and setters forward to that listener, which holds the only copy of the flags.
 */
package com.welmerix.common.view.translucent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import media.moviestudio.video.maker.R;

import up.TranslucentDrawer;
import up.TranslucentHost;
import up.WindowInsetsPadding;

public class TranslucentBarFrameLayout extends FrameLayout implements WindowInsetsPadding {
    private final OnApplyWindowInsetsListenerImp insetsListener;
    private final Paint paint;

    public TranslucentBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean allowStatusBarPadding = true;
        boolean allowNavigationBarPadding = true;
        boolean consumeInsets = false;
        if (attrs != null) {
            // defStyleAttr is passed so a theme style can supply the flags too. With no attrs,
            // status and navigation padding stay on and consuming stays off.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TranslucentBarFrameLayout, defStyleAttr, 0);
            allowStatusBarPadding = a.getBoolean(R.styleable.TranslucentBarFrameLayout_allowStatusBarPadding, true);
            allowNavigationBarPadding = a.getBoolean(R.styleable.TranslucentBarFrameLayout_allowNavigationBarPadding, true);
            consumeInsets = a.getBoolean(R.styleable.TranslucentBarFrameLayout_consumeInsets, false);
            a.recycle();
        }

        insetsListener = new OnApplyWindowInsetsListenerImp(allowStatusBarPadding, allowNavigationBarPadding, consumeInsets);
        // Attached at construction, so the first insets dispatch already pads this view.
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);

        // Created once and reused on each draw.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public boolean isAllowNavigationBarPadding() {
        return insetsListener.isAllowNavigationBarPadding();
    }

    @Override
    public boolean isAllowStatusBarPadding() {
        return insetsListener.isAllowStatusBarPadding();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The drawer runs after the children are drawn, so its output lies on top of them.
        super.dispatchDraw(canvas);

        // Let the drawer paint over this view when the context is a TranslucentHost
        if (getContext() instanceof TranslucentHost) {
            TranslucentDrawer.draw((TranslucentHost) getContext(), this, this, canvas, paint);
        }
    }


    /**
     * 设置系统是否允许 {@link TranslucentBarFrameLayout} 设置 paddingBottom
     */
    public void setAllowNavigationBarPadding(boolean allow) {
        insetsListener.setAllowNavigationBarPadding(allow);
    }

    /**
     * 设置系统是否允许 {@link TranslucentBarFrameLayout} 设置 paddingTop
     */
    public void setAllowStatusBarPadding(boolean allow) {
        insetsListener.setAllowStatusBarPadding(allow);
    }

    /**
     * 设置View是否消耗Insets
     */
    public void setConsumeSystemWindowInsets(boolean consume) {
        // The new value applies from the next insets dispatch, when the listener reads it.
        insetsListener.setConsumeSystemWindowInsets(consume);
    }
}
