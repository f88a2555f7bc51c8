/*
 * Font size panel that forwards every scale change from its text-size picker to the app bus as a
 * FloatEvent carrying the raw percent. Drag start and end are ignored, no label is updated, and
 * nothing is persisted.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.FloatEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentFontsizeLayoutBinding;
import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

public class FontSizeFragment extends ViewBindingFragment<FragmentFontsizeLayoutBinding> {
    /** The views FontSizeFragment_ViewBinding binds. */
    TextView mTxtSize;
    TextSizePickerView mSizePicker;

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setupListeners();
    }

    private void setupListeners() {
        getBinding().sizePicker.setTextSizeChangeListener(new TextSizePickerView.TextSizeChangeListener() {
            @Override
            public void onScaleStart() {

            }

            @Override
            public void onScaleEnd() {

            }

            @Override
            public void onScaleChanged(float percent) {
                // The percent is posted unchanged, unlike the doodle panels, which also scale it
                // by 50 for display.
                AppBus.getInstance().post(new FloatEvent(percent));
            }
        });


    }

    @NonNull
    @Override
    public FragmentFontsizeLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentFontsizeLayoutBinding.inflate(inflater);
    }
}
