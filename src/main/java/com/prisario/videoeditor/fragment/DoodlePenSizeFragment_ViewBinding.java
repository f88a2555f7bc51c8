/*
 * Connects DoodlePenSizeFragment's size picker and its smaller and larger buttons to the layout,
 * sending both button taps to one onClick. unbind nulls the three fragment fields first, then uses
 * the two views kept here to strip the listeners.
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

public class DoodlePenSizeFragment_ViewBinding implements Unbinder {
    private DoodlePenSizeFragment target;

    /**
     * Kept only for unbind; the fragment's matching field is already null by the time the listener
     * is removed.
     */
    private View upSizeView;

    private View downSizeView;

    @UiThread
    public DoodlePenSizeFragment_ViewBinding(DoodlePenSizeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.down_size, "field 'mDownSize' and method 'onClick'");
        target.mDownSize = Utils.castView(view, R.id.down_size, "field 'mDownSize'", AppCompatImageView.class);
        downSizeView = view;
        // Rapid repeat taps are dropped by the debouncing listener until the main thread
        // re-enables clicks, so one burst triggers one resize.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // clickedView is passed through so the shared onClick can tell the down button
                // from the up button.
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
        DoodlePenSizeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownSize = null;
        target.mSizePicker = null;
        target.mUpSize = null;

        // Each listener holds the fragment itself, so leaving it attached would keep calling
        // onClick on an unbound fragment.
        downSizeView.setOnClickListener(null);
        downSizeView = null;
        upSizeView.setOnClickListener(null);
        upSizeView = null;
    }
}
