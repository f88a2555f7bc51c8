/*
 * Binds DoodleEraserFragment's size picker and the two buttons on either side of it, and routes
 * taps on both buttons to the fragment's onClick. The button views are also kept in this object.
 * That lets unbind detach their listeners after it has cleared the fragment's own fields.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.seekbar.SizePickerView;

import media.moviestudio.video.maker.R;

public class DoodleEraserFragment_ViewBinding implements Unbinder {
    private DoodleEraserFragment target;

    /**
     * Held only so unbind can remove the listeners, since the fragment's fields are nulled before
     * that step.
     */
    private View downSizeView;
    private View upSizeView;

    @UiThread
    public DoodleEraserFragment_ViewBinding(DoodleEraserFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.down_size, "field 'mDownSize' and method 'onClick'");
        target.mDownSize = Utils.castView(view, R.id.down_size, "field 'mDownSize'", AppCompatImageView.class);
        downSizeView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both buttons call the same onClick, which has to tell them apart by clickedView.
                target.onClick(clickedView);
            }
        });
        target.mSizePicker = Utils.findRequiredViewAsType(source, R.id.size_picker, "field 'mSizePicker'", SizePickerView.class);
        view = Utils.findRequiredView(source, R.id.up_size, "field 'mUpSize' and method 'onClick'");
        target.mUpSize = Utils.castView(view, R.id.up_size, "field 'mUpSize'", AppCompatImageView.class);
        upSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DoodleEraserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownSize = null;
        target.mSizePicker = null;
        target.mUpSize = null;

        // The listeners capture the fragment directly, so they must be removed here, or a late tap
        // would still call onClick after unbind.
        downSizeView.setOnClickListener(null);
        downSizeView = null;
        upSizeView.setOnClickListener(null);
        upSizeView = null;
    }
}
