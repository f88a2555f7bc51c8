/*
 * Fills the font download layout from the group stored in its arguments: a cover image, a status
 * text and a progress bar. As a DownloadListener, it receives the start, progress and end events
 * the downloading screen forwards. Progress is scaled to the bar's maximum. A successful end posts
 * dismissTask on the progress bar, and onDestroyView removes it again. The cancel view simply
 * dismisses.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.utils.DensityUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;
import config.ResourceUrlConfig;
import download.DownloadListener;
import download.DownloadManager;
import helper.ImageLoader;
import util.DrawableUtils;

/**
 * Shows the download progress of one resource group (a sticker or background pack), in the font
 * download layout. The screen that downloads the group hands its download events on while the
 * dialog is visible; success closes it 4 s later, a failure at once.
 */
public class DialogResourceDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private ResourceBean.GroupBean group;
    private TextView statusText;
    private ProgressBar progressBar;

    /**
     * The group goes into the arguments so it survives re-creation; onCreateView reads it back
     * under the same key.
     */
    public static DialogResourceDownload newInstance(ResourceBean.GroupBean group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_GROUP", group);
        DialogResourceDownload fragment = new DialogResourceDownload();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Drawable createBackground() {
        // A rounded white background whose 14 dp corner radius is converted to pixels.
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
    }

    /**
     * A single Runnable instance, so removeCallbacks can find and cancel exactly the dismiss that
     * postDelayed queued.
     */
    private final Runnable dismissTask = this::dismissAllowingStateLoss;

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDownloadProgress(String tag, long current, long total) {
        // A zero or unknown total is skipped, which avoids a division by zero; e.g. 512 of 2048 on
        // a bar with max 100 sets 25.
        if (total > 0) {
            progressBar.setProgress((int) (current / (float) total * progressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String tag) {
        statusText.setText(ResourceIds.downloading);
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadEnd(String tag, int code) {
        if (code == DownloadManager.RESULT_OK) {
            statusText.setText(ResourceIds.download_success);
            progressBar.setProgress(progressBar.getMax());
            // Removing first keeps repeated success events from queueing more than one dismiss.
            progressBar.removeCallbacks(dismissTask);
            progressBar.postDelayed(dismissTask, 4000);
        } else {
            // Any other code closes the dialog at once, without showing a failure text.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            group = getArguments().getParcelable("KEY_GROUP");
        }
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_font_download, null);
        view.findViewById(ViewIds.download_rate_cancel).setOnClickListener(this);
        ImageView imageView = view.findViewById(ViewIds.font_download_image);
        if (group != null) {
            // The preview picture is preferred, and the group background is used only when it is
            // null; without a group no cover loads.
            String cover = group.getPreview_bg_url() != null ? group.getPreview_bg_url() : group.getGroup_bg_url();
            ImageLoader.loadImage(activity, ResourceUrlConfig.BASE_URL + cover, imageView, 8);
        }
        statusText = view.findViewById(ViewIds.download_progress_text);
        progressBar = view.findViewById(ViewIds.font_download_progress);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a dismiss still pending from a success, so it does not run once the view is
        // gone.
        progressBar.removeCallbacks(dismissTask);
        super.onDestroyView();
    }
}
