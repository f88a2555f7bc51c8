/*
 * Brush panel that joins a pen size picker and a color picker in one layout. Size changes update a
 * numeric label and post a PenSizeEvent tagged BRUSH. Color changes repaint the swatch, post a
 * ColorEvent, and save the color and its picker position under the same preference keys that
 * DoodleColorFragment uses. A task posted to the color picker restores those saved values. All
 * color wiring is skipped when the layout has no color picker view, while the size controls still
 * work.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorEvent;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodleColorFragmentLayoutBinding;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import media.moviestudio.video.maker.R;

public class DoodlePenSizeFragment extends ViewBindingFragment<DoodleColorFragmentLayoutBinding> implements View.OnClickListener {
    /** The views DoodlePenSizeFragment_ViewBinding binds. */
    AppCompatImageView mDownSize;
    SizePickerView mSizePicker;
    AppCompatImageView mUpSize;

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {

        getBinding().upSize.setOnClickListener(this);
        getBinding().downSize.setOnClickListener(this);
        getBinding().sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onScaleStart() {

            }

            @Override
            public void onScaleEnd() {

            }

            @Override
            public void onScaleChanged(float percent) {
                Log.i("test", "scale:" + percent);
                // Same display rule as the eraser panel: percent times 50, truncated, so 0.5 shows
                // 25.
                getBinding().progressText.setText("" + (int) (percent * 50));
                // Tagged BRUSH so subscribers apply it to the brush rather than the eraser.
                AppBus.getInstance().post(new PenSizeEvent(percent, DoodlePen.BRUSH));
            }
        });

        // View binding leaves a field null when the view exists only in some layout variants.
        // Returning here skips every color step below but keeps the size listeners registered
        // above.
        if (getBinding().colorPicker == null) return;

        getBinding().colorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView view) {

            }

            @Override
            public void onColorChanged(ColorPickerView view, int color, int position) {
                getBinding().colorLayout.setColor(color);
                AppBus.getInstance().post(new ColorEvent(color));
                // Shared with DoodleColorFragment, so a color chosen in either panel is restored
                // in both.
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
                // Only the start-up report is used, and white counts as no color, so nothing is
                // broadcast for it.
                if (start && view.getColor() != Color.WHITE) {
                    getBinding().colorLayout.setColor(view.getColor());
                    AppBus.getInstance().post(new ColorEvent(view.getColor()));
                }
            }
        });

        // View.post queues the restore on the UI thread after the work already pending, rather
        // than after a fixed delay.
        getBinding().colorPicker.post(new Runnable() {
            @Override
            public void run() {
                // -1 marks an unsaved value; since Color.WHITE is also -1, a saved white color is
                // skipped here too.
                int location = SharedPreferencesUtil.getInt("doodle_color_location", -1);
                if (location != -1) {
                    getBinding().colorPicker.setCurX(location);
                }
                int color = SharedPreferencesUtil.getInt("doodle_color", -1);
                if (color != -1) {
                    getBinding().colorLayout.setColor(color);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by id.
        if (v.getId() == R.id.up_size) {
            getBinding().sizePicker.increaseSize();
        } else if (v.getId() == R.id.down_size) {
            getBinding().sizePicker.decreaseSize();
        }
    }

    @NonNull
    @Override
    public DoodleColorFragmentLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return DoodleColorFragmentLayoutBinding.inflate(inflater);
    }

}
