/*
 * Dialog that tracks the download of one frame, matching the font download dialog step for step
 * but keyed on a FrameBean.Frame. The frame arrives through newInstance and the fragment
 * arguments. onCreateView shows its preview image in the dialog_font_download layout and registers
 * the dialog with DownloadManager. The DownloadListener callbacks update the bar and status text
 * only for the frame's download path, and onDestroyView undoes the registration and any pending
 * close.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.entity.FrameBean;

import ads.OnViewSizeChangeListener;

import config.ResourceUrlConfig;

import helper.ImageLoader;

import download.DownloadListener;
import download.DownloadManager;

import util.NumberParser;
import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;

public class DialogFrameDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
	private FrameBean.Frame frame;
	private TextView statusText;
	private ProgressBar progressBar;

	public static DialogFrameDownload newInstance(FrameBean.Frame frame) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("KEY_FRAME", frame);
		DialogFrameDownload fragment = new DialogFrameDownload();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected Drawable createBackground() {
		return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
	}

	/**
	 * Queued after a successful download. It uses dismissAllowingStateLoss so it can still close
	 * once the activity's state is saved.
	 */
	private final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dismissAllowingStateLoss();
		}
	};

	/**
	 * Wired only to the cancel button, and closes the dialog straight away.
	 */
	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();
	}

	@Override
	public void onDownloadProgress(String path, long downloadedSize, long totalSize) {
		if (frame != null && NumberParser.isSame(path, frame.getDownloadPath())) {
			// Converts bytes to bar units: 300 of 1200 with a max of 100 gives 0.25 * 100 = 25.
			// Dividing as float avoids an integer result of 0.
			progressBar.setProgress((int) (downloadedSize / (float) totalSize * progressBar.getMax()));
		}
	}

	@Override
	public void onDownloadStart(String path) {
		if (frame != null && NumberParser.isSame(path, frame.getDownloadPath())) {
			statusText.setText(ResourceIds.downloading);
			progressBar.setProgress(0);
		}
	}

	@Override
	public void onDownloadEnd(String path, int code) {
		if (frame != null && NumberParser.isSame(path, frame.getDownloadPath())) {
			// Success is code 0: the bar is set to 100, a previously queued close is dropped so
			// just one remains, and the dialog closes after 4000 ms. Every other code closes it
			// immediately.
			if (code == 0) {
				statusText.setText(ResourceIds.download_success);
				progressBar.setProgress(100);
				progressBar.removeCallbacks(dismissTask);
				progressBar.postDelayed(dismissTask, 4000);
			} else {
				dismissAllowingStateLoss();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// frame stays null when there are no arguments, and the preview load below needs it, so
		// the dialog must come from newInstance.
		if (getArguments() != null) {
			frame = getArguments().getParcelable("KEY_FRAME");
		}
		// Reuses the font download layout, so the view IDs below are the same as in the font
		// dialog.
		View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_font_download, null);
		view.findViewById(ViewIds.download_rate_cancel).setOnClickListener(this);
		ImageView imageView = view.findViewById(ViewIds.font_download_image);
		ImageLoader.loadImage(activity, ResourceUrlConfig.BASE_URL + frame.getPreview(),
				imageView, 8);
		statusText = view.findViewById(ViewIds.download_progress_text);
		progressBar = view.findViewById(ViewIds.font_download_progress);
		// Unregistered in onDestroyView; events for the frame sent before this call are missed.
		DownloadManager.addListener(this);
		NativeAdsContainer container1 = view.findViewById(ViewIds.dialog_download_ads);
		// When the layout has the ad container, the removal tip is visible only while the ad's
		// height is nonzero.
		if (container1 != null) {
			container1.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
				@Override
				public void onViewSizeChanged(int width, int height) {
					view.findViewById(ViewIds.dialog_download_ads_remove_tip)
							.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels the queued close before the view is torn down, then unregisters so no further
		// download callbacks arrive.
		progressBar.removeCallbacks(dismissTask);
		DownloadManager.removeListener(this);
		super.onDestroyView();
	}

	@Override
	protected void applyLayoutParams(@NonNull WindowManager.LayoutParams params) {
		super.applyLayoutParams(params);
		params.y = -DensityUtils.dp2px(activity, 32f);
	}
}
