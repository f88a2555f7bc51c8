/*
 * Doodle color panel. Each change from the picker repaints the swatch, posts a ColorEvent on the
 * app bus, and saves both the color and the picker position in shared preferences. The saved
 * values use the keys doodle_color and doodle_color_location. When the picker reports its start-up
 * state with a non-white color, that color is applied and broadcast the same way. A delayed task
 * started during setup later restores the saved position on the picker and the saved color on the
 * swatch, so a reopened panel shows the last choice.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodleColorFragmentLayoutBinding;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.CircleRelativeLayout;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

public class DoodleColorFragment extends ViewBindingFragment<DoodleColorFragmentLayoutBinding> {
    /** The views DoodleColorFragment_ViewBinding binds. */
    CircleRelativeLayout mRlColor;
    ColorPickerView mColorPickView;


    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setupListeners();
    }


    private void setupListeners() {

        getBinding().colorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView view) {

            }

            @Override
            public void onColorChanged(ColorPickerView view, int color, int position) {
                getBinding().colorLayout.setColor(color);
                AppBus.getInstance().post(new ColorEvent(color));
                // These keys are read back by the restore task below and are also written by
                // DoodlePenSizeFragment, so both panels share the last chosen color.
                SharedPreferencesUtil.putInt("doodle_color", color);
                SharedPreferencesUtil.putInt("doodle_color_location", position);
            }

            @Override
            public void onStopTracking(ColorPickerView view) {

            }
        });

        getBinding().colorPicker.setReadyListener(new ColorPickerView.ReadyListener() {
            @Override
            public void onReady(ColorPickerView view, boolean start, int current) {
                // Only the start notification counts, and white is treated as no initial color, so
                // nothing is posted then.
                if (start && view.getColor() != Color.WHITE) {
                    getBinding().colorLayout.setColor(view.getColor());
                    AppBus.getInstance().post(new ColorEvent(view.getColor()));
                }
            }
        });

        // Restore the saved picker position and color once the view has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // -1 means nothing has been saved. Color.WHITE is also -1 as an int (0xFFFFFFFF),
                // so a saved white color is never restored, just as onReady ignores white.
                int location = SharedPreferencesUtil.getInt("doodle_color_location", -1);
                if (location != -1) {
                    getBinding().colorPicker.setCurX(location);
                }
                int color = SharedPreferencesUtil.getInt("doodle_color", -1);
                if (color != -1) {
                    // Only the swatch is repainted; this task posts no ColorEvent itself.
                    getBinding().colorLayout.setColor(color);
                }
            }
        }, 200);
    }

    @NonNull
    @Override
    public DoodleColorFragmentLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return DoodleColorFragmentLayoutBinding.inflate(inflater);
    }
}
