/*
 * Dialog that shows the progress of one font download and closes itself when the download ends.
 * The FontEntity comes in through newInstance and the fragment arguments. onCreateView loads its
 * thumbnail, finds the status text and progress bar, and registers the dialog with
 * DownloadManager, which then calls the three DownloadListener methods. Each callback ignores any
 * path that NumberParser.isSame does not match to the font's download path. onDestroyView
 * unregisters the dialog and cancels any pending close.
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
import com.prisario.photoeditor.entity.FontEntity;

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

public class DialogFontDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
	private FontEntity fontEntity;
	private TextView statusText;
	private ProgressBar progressBar;

	public static DialogFontDownload newInstance(FontEntity fontEntity) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("KEY_FONT", fontEntity);
		DialogFontDownload fragment = new DialogFontDownload();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected Drawable createBackground() {
		return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
	}

	/**
	 * Posted on the progress bar after a successful download; dismissAllowingStateLoss lets it
	 * close even after the activity's state has been saved.
	 */
	private final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dismissAllowingStateLoss();
		}
	};

	/**
	 * The only view with this listener is the cancel button, which closes the dialog at once.
	 */
	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();
	}

	@Override
	public void onDownloadProgress(String path, long downloadedSize, long totalSize) {
		if (fontEntity != null && NumberParser.isSame(path, fontEntity.getDownloadPath())) {
			// Scales the byte count to the bar's max: 512 of 1024 with a max of 100 gives 0.5 *
			// 100 = 50. The float cast keeps the division from truncating to 0.
			progressBar.setProgress((int) (downloadedSize / (float) totalSize * progressBar.getMax()));
		}
	}

	@Override
	public void onDownloadStart(String path) {
		if (fontEntity != null && NumberParser.isSame(path, fontEntity.getDownloadPath())) {
			statusText.setText(ResourceIds.downloading);
			progressBar.setProgress(0);
		}
	}

	@Override
	public void onDownloadEnd(String path, int code) {
		if (fontEntity != null && NumberParser.isSame(path, fontEntity.getDownloadPath())) {
			// Code 0 means success: the bar is filled, any earlier queued close is removed so only
			// one is pending, and the dialog closes 4 seconds later. Any other code closes it at
			// once.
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
		// Without arguments fontEntity stays null, and the thumbnail load below needs it, so the
		// dialog has to be created through newInstance.
		if (getArguments() != null) {
			fontEntity = getArguments().getParcelable("KEY_FONT");
		}
		View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_font_download, null);
		view.findViewById(ViewIds.download_rate_cancel).setOnClickListener(this);
		ImageView imageView = view.findViewById(ViewIds.font_download_image);
		ImageLoader.loadImage(activity, ResourceUrlConfig.BASE_URL + fontEntity.getThumbPath(),
				imageView, 8);
		statusText = view.findViewById(ViewIds.download_progress_text);
		progressBar = view.findViewById(ViewIds.font_download_progress);
		// Paired with the removal in onDestroyView; download events from before this point are not
		// shown.
		DownloadManager.addListener(this);
		NativeAdsContainer container1 = view.findViewById(ViewIds.dialog_download_ads);
		// The ad container may be missing from the layout. When it is present, the removal tip
		// shows only while the ad has a nonzero height.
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
		// Removes the queued close so it does not run after the view is gone, and unregisters so
		// later downloads no longer reach this dialog.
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
