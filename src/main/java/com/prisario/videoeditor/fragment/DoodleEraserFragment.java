/*
 * Eraser size panel. Each change from the size picker shows the size as a whole number in the
 * label. It also posts a PenSizeEvent tagged DoodlePen.ERASER on the app bus. The up and down
 * buttons step the same picker through increaseSize and decreaseSize, so button presses and drags
 * report through one listener. It inflates the shared pen-size layout binding.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodlePensizeFragmentLayoutBinding;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import media.moviestudio.video.maker.R;

public class DoodleEraserFragment extends ViewBindingFragment<DoodlePensizeFragmentLayoutBinding> implements View.OnClickListener {
    /** The views DoodleEraserFragment_ViewBinding binds. */
    AppCompatImageView mDownSize;
    SizePickerView mSizePicker;
    AppCompatImageView mUpSize;

    @Override
    protected void handleArguments(Bundle bundle) {

    }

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
                // The label shows percent times 50 truncated toward zero; for example 0.37 becomes
                // 18.5, shown as 18.
                getBinding().progressText.setText("" + (int) (percent * 50));
                // The ERASER tag lets subscribers tell this size apart from the brush size, which
                // DoodlePenSizeFragment posts with the same event type.
                AppBus.getInstance().post(new PenSizeEvent(percent, DoodlePen.ERASER));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id picks the direction; any other view is
        // ignored.
        if (v.getId() == R.id.up_size) {
            getBinding().sizePicker.increaseSize();
        } else if (v.getId() == R.id.down_size) {
            getBinding().sizePicker.decreaseSize();
        }
    }

    @NonNull
    @Override
    public DoodlePensizeFragmentLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return DoodlePensizeFragmentLayoutBinding.inflate(inflater);
    }
}
