/*
 * Supplies FontSizeFragment's size label and text-size picker from the inflated layout, and unbind
 * removes them. After unbind the binding drops its target, so a second call throws.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

import media.moviestudio.video.maker.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
    private FontSizeFragment target;

    @UiThread
    public FontSizeFragment_ViewBinding(FontSizeFragment target, View source) {
        this.target = target;

        target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'mTxtSize'", TextView.class);
        // Here size_picker must hold a TextSizePickerView, unlike the SizePickerView the doodle
        // fragments bind under the same id.
        target.mSizePicker = Utils.findRequiredViewAsType(source, R.id.size_picker, "field 'mSizePicker'", TextSizePickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSizeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtSize = null;
        target.mSizePicker = null;
    }
}
