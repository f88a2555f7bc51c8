/*
 * Gives ColorFragment its round colour layout and colour picker from the inflated layout, and
 * unbind takes both away. Nothing here listens for clicks, so the only cleanup is nulling the two
 * fields.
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

public class ColorFragment_ViewBinding implements Unbinder {
    private ColorFragment target;

    @UiThread
    public ColorFragment_ViewBinding(ColorFragment target, View source) {
        this.target = target;

        // mColorImg is found by rl_color and must be a CircleRelativeLayout there; any other view
        // type makes the lookup throw instead of returning null.
        target.mColorImg = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mColorImg'", CircleRelativeLayout.class);
        target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mColorImg = null;
        target.mColorPickView = null;
    }
}
