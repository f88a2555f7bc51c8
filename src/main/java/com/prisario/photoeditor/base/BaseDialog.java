/*
 * Serves as the base for the app's dialogs: a subclass supplies a layout id and fills its views in
 * initViews, and onCreate does the rest. onCreate inflates the layout and hands it to initViews
 * before it becomes the content view. It then styles the window: 80 percent of the screen width,
 * wrap-content height, centered, a shared background drawable, dim 0.5, a fixed animation style,
 * and cancel on outside touch. Subclasses may override width, height, gravity and background; dim,
 * animations and outside-touch cancel are private and fixed.
 */
package com.prisario.photoeditor.base;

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

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.ScreenUtils;

import app.resources.DrawableIds;
import media.moviestudio.video.maker.R;

public abstract class BaseDialog extends AppCompatDialog {
    private View contentView;
    protected BaseActivity activity;

    protected BaseDialog(@NonNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected int getDialogWidth() {
        // Truncates to int, so a 1080 px wide screen gives an 864 px dialog.
        return (int) (ScreenUtils.getScreenWidth(activity) * 0.8f);
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    private boolean shouldCancelOnTouchOutside() {
        return true;
    }

    protected Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, DrawableIds.DIALOG_BACKGROUND);
    }

    private float getDimAmount() {
        return 0.5f;
    }

    private int getWindowAnimations() {
        return R.style.dialog_animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no parent yet, so the root's layout_* attributes in the XML are ignored; the
        // window attributes set below decide the size.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Runs before setContentView, so subclasses find and fill their views on the detached
        // tree.
        initViews(contentView);
        setContentView(contentView);
        Window window = getWindow();
        // Changes to the attributes object only take effect once they are passed back through
        // setAttributes.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = getDialogWidth();
        attr.height = getDialogHeight();
        window.setAttributes(attr);
        window.setBackgroundDrawable(getBackgroundDrawable());
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setWindowAnimations(getWindowAnimations());
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
    }
}
