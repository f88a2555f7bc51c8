/*
 * Shows a chosen photo as a movable bitmap sticker over the image being edited, then merges the
 * two into a new bitmap. After the container has been measured, the sticker view is sized to the
 * base image's aspect ratio and the overlay photo is loaded into it as a single sticker. The
 * cutout mode (CutoutHelper) and the sticker modes (StickerHelper) are mutually exclusive
 * sub-modes. Back and close first leave an active sub-mode, and only then leave the fragment.
 * Apply renders the stickers at the base image's full resolution on a worker thread and hands the
 * result to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.CutoutHelper;
import helper.StickerHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.crop.CropConfig;

import com.prisario.mediasdk.common.utils.CollectionUtils;

import executor.ExecutorHolder;

import media.moviestudio.video.maker.R;

import seekbar.OnSeekBarChangeListener;

import com.prisario.videoeditor.view.sticker.Sticker;

import stickers.BitmapSticker;
import stickers.StickerOperationListener;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import util.CropLauncher;

public class OverlayFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, OnSeekBarChangeListener {

    private PhotoEditorActivity activity;
    private StickerView stickerView;
    /**
     * Base image taken from the activity; its aspect ratio sizes the sticker view, and its width
     * and height set the export size.
     */
    private Bitmap originalBitmap;
    private ImageView previewImage;
    private CutoutHelper cutoutHelper;
    private StickerHelper stickerHelper;
    /**
     * Hidden or shown as the sub-modes switch; cutout mode hides only adjustPanel, while sticker
     * mode hides both.
     */
    private View cutoutPanel, adjustPanel;
    private CustomSeekBar opacitySeekBar;
    private TextView opacityText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_overlay;
    }

    @Override
    public void finishEditing() {
        // A call that lands while a sub-mode is active only closes that sub-mode; the fragment
        // itself closes on a later call, once isBackHandled returns false.
        if (isBackHandled()) {
            return;
        }
        super.finishEditing();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView.setOnTouchListener(this);
        originalBitmap = activity.getEditBitmap();
        // The bundle key must match the one newInstance writes.
        Photo overlayPhoto = getArguments().getParcelable("photo");
        // Without both a base image and an overlay photo there is nothing to edit, so the fragment
        // closes before any view is wired up.
        if (originalBitmap == null || overlayPhoto == null) {
            finishEditing();
            return;
        }
        cutoutPanel = rootView.findViewById(R.id.fragment_sp);
        rootView.findViewById(R.id.top_bar_close).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar_apply).setOnClickListener(this);
        stickerView = rootView.findViewById(R.id.sticker_view);
        previewImage = rootView.findViewById(R.id.main_image);
        FrameLayout frameContainer = rootView.findViewById(R.id.frame_layout);

        // Posted so the code runs after layout, when frameContainer reports real sizes; read
        // synchronously they could still be zero.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                float requestWidth = frameContainer.getWidth();
                float requestHeight = frameContainer.getHeight();
                float requestRatio = requestWidth / requestHeight;
                float originalRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                // Fits the sticker view inside the container while keeping the image's ratio: a
                // 1080x1920 container and a 4000x3000 image give ratios 0.5625 and 1.333, so the
                // else branch sets width 1080 and height 1080/1.333 = 810.
                if (requestRatio > originalRatio) {
                    layoutParams.height = frameContainer.getHeight();
                    layoutParams.width = (int) (frameContainer.getHeight() * originalRatio);
                } else {
                    layoutParams.width = frameContainer.getWidth();
                    layoutParams.height = (int) (frameContainer.getWidth() / originalRatio);
                }
                stickerView.setLayoutParams(layoutParams);

                //原始图片
                previewImage.setImageBitmap(originalBitmap);
                // Loaded only after the view has been resized, so the sticker is added to a view
                // of its final size.
                loadPhoto(overlayPhoto);
            }
        });

        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerRemoved(@NonNull Sticker sticker) {
                // Sub-modes are closed first so that the finishEditing call below is not swallowed
                // by isBackHandled and really leaves the fragment when the overlay is removed.
                if (cutoutHelper != null && cutoutHelper.isActive()) {
                    setCutoutMode(false);
                }
                if (stickerHelper != null && stickerHelper.isActive()) {
                    setStickerMode(false, 0);
                }
                finishEditing();
            }

            @Override
            public void onStickerTouch(MotionEvent event) {
                // Touching the sticker while a sticker mode is open dismisses the helper and
                // restores both panels.
                if (stickerHelper != null && stickerHelper.isActive()) {
                    stickerHelper.dismiss();
                    setStickerMode(false, 0);
                }
            }
        });

        adjustPanel = rootView.findViewById(R.id.top_eraser);
        opacitySeekBar = rootView.findViewById(R.id.top_bar_earse);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        opacityText = rootView.findViewById(R.id.sticker_count);
        rootView.findViewById(R.id.button_flip).setOnClickListener(this);
        rootView.findViewById(R.id.button_cropper).setOnClickListener(this);
        rootView.findViewById(R.id.button_clip).setOnClickListener(this);
        rootView.findViewById(R.id.button_delete).setOnClickListener(this);

    }


    @Override
    public boolean isBackHandled() {
        if (cutoutHelper != null && cutoutHelper.isActive()) {
            setStickerFlipped(true);
            setCutoutMode(false);
            return true;
        }
        if (stickerHelper != null && stickerHelper.isActive()) {
            if (stickerHelper.dismiss()) return true;
            setStickerMode(false, 0);
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 97 is the one the button_flip branch of onClick passes to
        // CropLauncher.startCrop. Cancelled or empty results are ignored.
        if (requestCode == 97 && Activity.RESULT_OK == resultCode && data != null) {
            if (stickerView.getCurrentBitmapSticker() != null) {
                String sourcePath = data.getStringExtra("CROP_PATH");
                CropConfig cropConfig = data.getParcelableExtra("key_crop_config");

                BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
                sticker.setSourcePath(sourcePath);
                sticker.setCropConfig(cropConfig);
                // The sticker is rebuilt from its new source path and crop config, so the cropped
                // image replaces the old bitmap in place.
                stickerView.reloadSticker(activity, sticker);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PhotoEditorActivity; any other host throws
        // ClassCastException on attach.
        this.activity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_close) {
            // In cutout mode, close undoes the flip with unflip() and leaves cutout, while apply
            // (below) flips horizontally; neither button leaves the fragment in that case.
            if (cutoutHelper != null && cutoutHelper.isActive()) {
                setStickerFlipped(false);
                setCutoutMode(false);
                return;
            }
            finishEditing();
        } else if (id == R.id.top_bar_apply) {
            if (cutoutHelper != null && cutoutHelper.isActive()) {
                setStickerFlipped(true);
                setCutoutMode(false);
                return;
            }
            // Clearing the handling sticker first keeps selection decorations out of the exported
            // bitmap.
            stickerView.setHandlingSticker(null);
            activity.setLoading(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Scale from view pixels to image pixels: a 4000-wide image shown in a
                    // 1080-wide view gives about 3.7, so the export matches the original
                    // resolution.
                    float factor = originalBitmap.getWidth() / (float) stickerView.getWidth();
                    final Bitmap bitmap = stickerView.exportBitmap(factor, originalBitmap.getWidth(), originalBitmap.getHeight());
                    // Loading state, applying the result and closing are all view work, so they
                    // run back on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setLoading(false);
                            activity.applyResultBitmap(bitmap);
                            finishEditing();
                        }
                    });
                }
            });
        } else if (id == R.id.button_flip) {
            // Works on the first sticker only, which is the one loadPhoto added; its current
            // source path and crop config are passed so cropping starts from the last crop.
            BitmapSticker bitmapSticker = CollectionUtils.isEmpty(stickerView.getStickers()) ? null : (BitmapSticker) stickerView.getStickers().get(0);
            if (bitmapSticker != null) {
                CropLauncher.startCrop(this, 97, bitmapSticker.getSourcePath(), bitmapSticker.getCropConfig());
            }
        } else if (id == R.id.button_cropper) {
            setCutoutMode(true);
        } else if (id == R.id.button_clip) {
            // Both buttons open the same sticker mode and differ only in the type value handed to
            // StickerHelper.setMode.
            setStickerMode(true, 100);
        } else if (id == R.id.button_delete) {
            setStickerMode(true, 105);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no sticker loaded yet, the seek bar changes nothing, not even the label.
        if (!CollectionUtils.isEmpty(stickerView.getStickers())) {
            opacityText.setText(String.valueOf(progress));
            Sticker sticker = stickerView.getStickers().get(0);
            // Maps a 0–100 progress to a 0–255 alpha: 50 gives 127.5, truncated to 127; the view
            // is invalidated so the new alpha is drawn.
            sticker.setAlpha((int) (progress * 255 / 100.0f));
            stickerView.invalidate();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void loadPhoto(Photo photo) {
        activity.setLoading(true);

        // Decoded with no disk cache and a 640x640 size request, which keeps the overlay bitmap
        // small whatever the source size.
        Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(DiskCacheStrategy.NONE).override(640, 640).into(
                new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // The original data path is kept on the sticker so cropping can later
                        // reopen the full source.
                        BitmapSticker sticker = new BitmapSticker(activity, resource, photo.getData(), 0);
                        stickerView.addSticker(sticker);
                        activity.setLoading(false);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable drawable) {
                        // A failed load leaves nothing to edit, so the spinner is cleared and the
                        // fragment closes.
                        activity.setLoading(false);
                        finishEditing();
                    }
                }
        );
    }

    /**
     * The only place the "photo" argument is set; creating the fragment any other way makes
     * initViews fail on missing arguments.
     */
    public static OverlayFragment newInstance(Photo overlayPhoto) {
        OverlayFragment fragment = new OverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photo", overlayPhoto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Enabling needs at least one sticker, because it selects getStickers().get(0); with none it
     * throws IndexOutOfBoundsException. The helper is created lazily on first use and is reused
     * afterwards, and the type is applied only when enabling.
     */
    private void setStickerMode(boolean enable, int type) {
        if (enable) {
            stickerView.setHandlingSticker(stickerView.getStickers().get(0));
            cutoutPanel.setVisibility(View.GONE);
            adjustPanel.setVisibility(View.GONE);
        } else {
            cutoutPanel.setVisibility(View.VISIBLE);
            adjustPanel.setVisibility(View.VISIBLE);
        }
        if (stickerHelper == null) {
            stickerHelper = new StickerHelper(activity, getRootView(), stickerView);
        }
        if (enable) {
            stickerHelper.setMode(type);
        }
        stickerHelper.setActive(enable);
    }

    private void setCutoutMode(boolean enable) {
        // The sticker view is switched first, so it is already in cutout state when the helper
        // becomes active.
        stickerView.setCutout(enable);
        if (enable) {
            // Same precondition as sticker mode: the first sticker must exist.
            stickerView.setHandlingSticker(stickerView.getStickers().get(0));
            adjustPanel.setVisibility(View.GONE);
        } else {
            adjustPanel.setVisibility(View.VISIBLE);
        }
        if (cutoutHelper == null) {
            cutoutHelper = new CutoutHelper(activity, getRootView(), stickerView);
        }
        cutoutHelper.setActive(enable);
    }

    private void setStickerFlipped(boolean flipped) {
        // Acts only on the sticker the view currently reports as its bitmap sticker; with none,
        // nothing changes and no redraw is requested.
        BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
        if (bitmapSticker != null) {
            if (flipped) {
                bitmapSticker.flipHorizontally();
            } else {
                bitmapSticker.unflip();
            }
            stickerView.invalidate();
        }
    }
}
