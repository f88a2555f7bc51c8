/*
 * Hands DoodleColorFragment its round colour layout and colour picker, and nulls them on unbind.
 */
package com.prisario.videoeditor.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import media.moviestudio.video.maker.R;

public class DoodleColorFragment_ViewBinding implements Unbinder {
    private DoodleColorFragment target;

    @UiThread
    public DoodleColorFragment_ViewBinding(DoodleColorFragment target, View source) {
        this.target = target;

        // These are the same rl_color and color_pick_view ids ColorFragment binds, so both
        // fragments expect layouts that share them.
        target.mRlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRlColor'", CircleRelativeLayout.class);
        target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoodleColorFragment target = this.target;
        // Clearing target first marks the binding as used up; a repeat unbind throws here instead
        // of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlColor = null;
        target.mColorPickView = null;
    }
}
