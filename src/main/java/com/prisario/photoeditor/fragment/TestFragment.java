/*
 * Renders a bundled drawable through a LUT filter in a GPUImageView and lets a seek bar change the
 * filter intensity live. Apply captures the rendered frame on a worker thread, scales it to
 * 150x150 and saves it as a JPEG in the cache directory.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.GPUImageView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;

import common.BitmapSaver;

import executor.ExecutorHolder;

import filter.FilterEffect;
import filter.LutFilterEffect;

import java.io.File;

import media.moviestudio.video.maker.R;

import seekbar.OnSeekBarChangeListener;

import storage.PathUtil;

public class TestFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, OnSeekBarChangeListener {

    private PhotoEditorActivity activity;
    private GPUImageView gpuImageView;
    private FilterEffect filterEffect;
    private FrameLayout containerLayout;
    private Bitmap sourceBitmap;
    private CustomSeekBar intensitySeekBar;
    private TextView intensityText;
    /**
     * Read from resources in initViews; nothing else in the shown code uses it.
     */
    private int highlightColor;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(this);
        sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.blur0);
        // Resources.getColor(int) without a theme is deprecated on newer Android versions, but
        // still returns the resource color.
        highlightColor = activity.getResources().getColor(R.color.highlight);
        containerLayout = rootView.findViewById(R.id.image_container);
        gpuImageView = rootView.findViewById(R.id.image_view);
        int color = activity.getResources().getColor(R.color.background);
        // GPUImageView takes RGB as floats in 0–1, so each 0–255 channel is divided by 255: a
        // channel of 128 becomes about 0.502.
        gpuImageView.setBackgroundColorRgb(Color.red(color) / 255.0f, Color.green(color) / 255.0f,
            Color.blue(color) / 255.0f);
        // The aspect ratio is set before the image so the view is sized to the source.
        gpuImageView.setRatio(sourceBitmap.getWidth() / (float) sourceBitmap.getHeight());
        gpuImageView.setImage(sourceBitmap);
        filterEffect = new LutFilterEffect(activity, R.drawable.lut_image);
        gpuImageView.setFilter((LutFilterEffect) filterEffect);
        gpuImageView.setOnTouchListener(this);
        intensitySeekBar = rootView.findViewById(R.id.camera_seek_bar);
        // Set before the listener is attached, so this initial value does not call
        // onProgressChanged.
        intensitySeekBar.setProgress(filterEffect.getIntensity());
        intensitySeekBar.setOnSeekBarChangeListener(this);
        intensityText = rootView.findViewById(R.id.camera_text);
        intensityText.setText("" + filterEffect.getIntensity());
        rootView.findViewById(R.id.top_bar_close).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar_apply).setOnClickListener(this);
        rootView.findViewById(R.id.button_compare).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_close) {
            finishEditing();
        } else if (v.getId() == R.id.top_bar_apply) {
            // The view is hidden before the capture task is queued; the fragment stays open after
            // apply.
            gpuImageView.setVisibility(View.GONE);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //保存成缩略图
                    Bitmap bitmap = gpuImageView.getGPUImage().captureBitmap();
                    // Scaled to 150x150 before saving, and written under a fixed file name, so
                    // each apply overwrites the same file.
                    bitmap = BitmapSaver.scaleBitmap(bitmap, 150, 150);
                    BitmapSaver.saveBitmap(bitmap, new File(PathUtil.getCacheDir(), "filter_thumb_glitch_12.jpg").getAbsolutePath(), Bitmap.CompressFormat.JPEG, false);

                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root and image views so none passes to views behind the
        // fragment.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
        // Only user drags change the filter; programmatic progress changes are ignored.
        if (flag) {
            // The label, the intensity and the render request are updated together while holding
            // the fragment's monitor.
            synchronized (this) {
                intensityText.setText("" + progress);
                filterEffect.setIntensity(progress);
                gpuImageView.requestRender();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
