package com.prisario.videoeditor.view.crop;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.prisario.videoeditor.utils.BitmapUtils2;

import java.lang.ref.WeakReference;

/**
 * 异步任务中加载裁剪图像。
 *
 */
public class CropBitmapTask extends AsyncTask<Void, Void, CropBitmapTask.CropResult> {

	private final WeakReference<CropImageView> viewRef;

	private final Application appContext;

	private final Uri uri;

	private final int reqWidth;

	private final int reqHeight;

	/**
	 * 将参数保存为异步任务参数。
	 *
	 * @param target ImageView，用于设置结果，异步任务中弱引用ImageView
	 * @param uri 用于裁剪的原始图像的URI
	 */
	public CropBitmapTask(CropImageView target, Uri uri) {
		// A density above 1 scales the load size down to dp. For example, density 2.0 on a
		// 1080×1920 screen gives reqWidth 540 and reqHeight 960. A density of 1 or less uses the
		// raw pixel size.
		this.uri = uri;
		this.viewRef = new WeakReference<>(target);
		this.appContext = (Application) target.getContext().getApplicationContext();
		DisplayMetrics dm = target.getResources().getDisplayMetrics();
		double multiplier = dm.density > 1 ? (double) (1 / dm.density) : 1;
		this.reqWidth = (int) (multiplier * dm.widthPixels);
		this.reqHeight = (int) (multiplier * dm.heightPixels);
	}

	/**
	 * 使用后台线程从URI加载位图。
	 */
	@Override
	protected CropResult doInBackground(Void... params) {
		try {
			// Cancellation is checked before the load and again before processing, so a cancel
			// during the load skips processing. In both cases null is returned.
			if (!isCancelled()) {

				BitmapUtils2.LoadResult imageResult = BitmapUtils2.loadBitmap(appContext, uri, reqWidth, reqHeight);

				if (!isCancelled()) {

					BitmapUtils2.DecodeResult orgResult = BitmapUtils2.processBitmap(imageResult.source, appContext, uri);

					return new CropResult(uri, orgResult.bitmap, imageResult.rotation, orgResult.sampleSize);
				}
			}

			return null;
		} catch (Exception e) {
			return new CropResult(uri, e);
		}
	}

	public Uri getUri() {
		return uri;
	}

	/**
	 * 完成异步加载任务后，使用加载的位图执行回调。
	 */
	@Override
	protected void onPostExecute(CropResult result) {
		// A null result means the task was cancelled before loading finished, so there is nothing
		// to deliver or free.
		if (result != null) {
			boolean completeCalled = false;
			if (!isCancelled()) {
				CropImageView cropImageView = viewRef.get();
				if (cropImageView != null) {
					completeCalled = true;
					cropImageView.onBitmapLoaded(result);
				}
			}
			// Nobody else holds this bitmap if it was not delivered, so it is recycled here.
			if (!completeCalled && result.bitmap != null) {
				// the view has been released, recycle the bitmap
				result.bitmap.recycle();
			}
		}
	}

	/** The result of CropBitmapTask (async loading bitmap for cropping). */
	public static final class CropResult {

		/** the image uri */
		public final Uri uri;

		/** the loaded bitmap */
		public final Bitmap bitmap;

		/** the degrees the image was rotated after loading */
		public final int rotation;

		/** the sample size the image was loaded by */
		public final int sampleSize;

		/** if error occurred during bitmap loading this will be the exception */
		public final Exception error;

		CropResult(Uri uri, Bitmap bitmap, int rotation, int sampleSize) {
			this.uri = uri;
			this.bitmap = bitmap;
			this.rotation = rotation;
			this.sampleSize = sampleSize;
			error = null;
		}

		/**
		 * Error results always have a null bitmap and zero rotation and sample size.
		 */
		CropResult(Uri uri, Exception error) {
			this.uri = uri;
			this.bitmap = null;
			rotation = 0;
			sampleSize = 0;
			this.error = error;
		}
	}
}
