/*
 * Color panel that shows a picker and previews the chosen color. Each color change from the picker
 * repaints the circular swatch. It then posts a ColorPositionEvent with both the color and the
 * picker position on the app-wide bus. Start and stop of tracking are ignored. Nothing is
 * persisted here.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorPositionEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentColorLayoutBinding;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

public class ColorFragment extends ViewBindingFragment<FragmentColorLayoutBinding> {
    /** The views ColorFragment_ViewBinding binds. */
    CircleRelativeLayout mColorImg;
    ColorPickerView mColorPickView;

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        getBinding().colorPickView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView view) {

            }

            @Override
            public void onColorChanged(ColorPickerView view, int color, int position) {
                getBinding().rlColor.setColor(color);
                // The event carries the picker position along with the color, so a receiver learns
                // where on the picker the value came from.
                AppBus.getInstance().post(new ColorPositionEvent(color, position));
            }

            @Override
            public void onStopTracking(ColorPickerView view) {

            }
        });

        // The anonymous class overrides nothing, which compiles only because OnResetListener
        // declares no abstract methods.
        getBinding().colorPickView.setOnResetListener(new ColorPickerView.OnResetListener() {
        });
    }

    @NonNull
    @Override
    public FragmentColorLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentColorLayoutBinding.inflate(inflater);
    }
}
