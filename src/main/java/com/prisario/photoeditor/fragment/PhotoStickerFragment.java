/*
 * Shows the edit bitmap under a StickerView sized to the photo's aspect ratio. Sticker picks
 * arrive as events from the pager's pages and are added up to a limit. On apply the sticker view
 * is exported on a background executor at the photo's full size, then the result is handed to the
 * editor on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.fragment.pager.StickerPagerAdapter;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.greenrobot.eventbus.Subscribe;

import event.StickerPickedEvent;
import executor.ExecutorHolder;
import helper.ImageLoader;
import media.moviestudio.video.maker.R;
import sticker.StickerStore;
import tools.GroupDataListFilter;

/**
 * The photo editor's sticker tool: the edit bitmap lies in a sticker view over the photo editor's
 * sticker pages; a sticker picked on a page is laid on the photo and can be dragged. Apply
 * flattens photo and stickers at the photo's size; close leaves the photo as it was.
 */
public class PhotoStickerFragment extends BaseFragment implements View.OnClickListener {
    private PhotoEditorActivity activity;
    private Bitmap originalBitmap;
    private StickerView stickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_sticker;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (PhotoEditorActivity) context;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The photo is read once; apply exports at this bitmap's width and height.
        originalBitmap = activity.getEditBitmap();
        rootView.findViewById(R.id.top_bar_close).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar_apply).setOnClickListener(this);
        stickerView = rootView.findViewById(R.id.sticker_view);
        ((ImageView) rootView.findViewById(R.id.main_image)).setImageBitmap(originalBitmap);
        View frame = rootView.findViewById(R.id.frame_layout);
        // Once the free space is measured the photo fills it at its own aspect ratio, so apply
        // scales back to the photo by one factor.
        frame.post(() -> {
            // For a 1080x1200 free area and a 3000x2000 photo, scale is min(0.36, 0.6) = 0.36,
            // giving a 1080x720 sticker view.
            float scale = Math.min(frame.getWidth() / (float) originalBitmap.getWidth(),
                    frame.getHeight() / (float) originalBitmap.getHeight());
            ViewGroup.LayoutParams params = stickerView.getLayoutParams();
            params.width = Math.round(originalBitmap.getWidth() * scale);
            params.height = Math.round(originalBitmap.getHeight() * scale);
            stickerView.setLayoutParams(params);
        });

        // The sticker pages are child fragments of this one and report picks through
        // StickerPickedEvent.
        new StickerPagerAdapter(activity, getChildFragmentManager()).showIn(
                rootView.findViewById(R.id.photo_sticker_pager), rootView.findViewById(R.id.photo_sticker_tabs));
    }

    /** A sticker picked on a page, taken as the collage screen takes it. */
    @Subscribe
    public void onStickerPicked(StickerPickedEvent event) {
        // At 25 stickers the limit notice is shown instead; only type 1
        // (the recent page's) is recorded as used.
        if (stickerView.getStickerCount() >= 25) {
            GroupDataListFilter.showStickerLimit(activity);
        } else {
            // Laid on the sticker view, where it can then be dragged.
            ImageLoader.addSticker(activity, stickerView, event.getPath());
            if (event.getType() == 1) {
                StickerStore.markUsed(event.getPath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_close) {
            finishEditing();
            return;
        }
        // Any close or other click that is not the close button runs the apply path below.
        stickerView.setHandlingSticker(null);
        // The loading state stays on until the export is handed back on the UI thread.
        activity.setLoading(true);
        ExecutorHolder.getExecutor().execute(() -> {
            // From the on-screen size to the photo's: a 3000 px wide photo shown 1000 px wide gives 3.
            float factor = originalBitmap.getWidth() / (float) stickerView.getWidth();
            // Export gets the photo's exact size, so the result can replace the edit bitmap
            // directly.
            Bitmap bitmap = stickerView.exportBitmap(factor, originalBitmap.getWidth(), originalBitmap.getHeight());
            // The result is applied and the tool closed on the UI thread, after loading is turned
            // off.
            activity.runOnUiThread(() -> {
                activity.setLoading(false);
                activity.applyResultBitmap(bitmap);
                finishEditing();
            });
        });
    }
}
