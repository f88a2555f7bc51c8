/*
 * Abstract dialog that inflates a layout chosen by a subclass, then styles its window from
 * overridable hooks for size, gravity, background, dim amount, animation and cancelling on outside
 * touch. Subclasses supply getLayoutId and can wire up views in onBindView before the content is
 * set. show can wrap the display in a window flag that is added before and cleared after showing.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import media.moviestudio.video.maker.R;

import util.DeviceUtils;
import common.WindowUtils;

/**
 * 基础dialog
 */
public abstract class BaseDialog extends AppCompatDialog {
    protected Activity activity;
    private View contentView;

    protected BaseDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    protected abstract int getLayoutId();

    /**
     * This runs with the freshly inflated view before setContentView, so views can be looked up by
     * id here.
     */
    protected void onBindView(View view) {

    }

    protected Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, R.drawable.round_background);
    }

    /**
     * The width is 80 percent of the screen width, truncated; a 1080 px screen gives 864.
     */
    protected int getLayoutWidth() {
        return (int) (DeviceUtils.getScreenWidth(activity) * 0.8f);
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    private float getDimAmount() {
        return 0.5f;
    }

    private int getAnimationStyle() {
        return R.style.Animation_Scale;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the root's XML layout params are dropped
        // and the window width and height set below decide the size.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        onBindView(contentView);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getLayoutWidth();
        params.height = getLayoutHeight();
        window.setAttributes(params);
        window.setBackgroundDrawable(getBackgroundDrawable());
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setWindowAnimations(getAnimationStyle());
        setCanceledOnTouchOutside(isCancelableOnTouchOutside());
    }

    /**
     * 是否无焦点
     */
    public boolean shouldDisableFocus() {
        return false;
    }

    @Override
    public void show() {
        // When shouldDisableFocus is true, flag 8 is set on the window while super.show runs and
        // is cleared right after, with WindowUtils styling applied first.
        if (shouldDisableFocus()) {
            getWindow().addFlags(8);
            WindowUtils.applyWindowStyle(getWindow());
        }
        super.show();
        if (shouldDisableFocus())
            getWindow().clearFlags(8);
    }

}
