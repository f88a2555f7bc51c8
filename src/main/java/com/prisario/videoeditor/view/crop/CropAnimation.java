package com.prisario.videoeditor.view.crop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Internal animation class to animate crop window and/or source image matrix change from start to
 * end values.
 *
 */
final class CropAnimation extends Animation implements AnimationListener {

	// region: Fields and Consts

	/** The crop window to apply animation on */
	private final CropOverlayView cropOverlay;

	/** The image view to apply animation on. */
	private final ImageView imageView;

	private boolean centerOnly;

	private final float[] startPoints = new float[8];

	private final float[] endPoints = new float[8];

	private final RectF startRect = new RectF();

	private final RectF endRect = new RectF();

	private final float[] startMatrixValues = new float[9];

	private final float[] endMatrixValues = new float[9];

	private final RectF animRect = new RectF();

	private final float[] animPoints = new float[8];

	private final float[] animMatrixValues = new float[9];

	// endregion

	/**
	 * @param imageView The image view to set the new matrix on it
	 * @param cropOverlay The crop window to interpolate between its 2 rectangles
	 */
	public CropAnimation(final ImageView imageView, final CropOverlayView cropOverlay) {
		this.imageView = imageView;
		this.cropOverlay = cropOverlay;
		// Duration is 250 ms. Fill-after keeps the last interpolated frame once the animation
		// ends.
		setDuration(250);
		setFillAfter(true);
		setAnimationListener(this);
	}

	/** Is the animation currently running */
	public boolean isRunning() {
		return !hasEnded() && hasStarted();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation. For example, left going from 0 to 100 gives 25 at time 0.25.
		animRect.left = startRect.left + (endRect.left - startRect.left) * interpolatedTime;
		animRect.top = startRect.top + (endRect.top - startRect.top) * interpolatedTime;
		animRect.right = startRect.right + (endRect.right - startRect.right) * interpolatedTime;
		animRect.bottom = startRect.bottom + (endRect.bottom - startRect.bottom) * interpolatedTime;
		cropOverlay.setCropWindowRect(animRect);
		// When the end window is a centred square with a free aspect ratio, the bounds points are
		// left alone and only the rect and matrix animate.
		if (!centerOnly) {
			for (int i = 0; i < animPoints.length; i++) {
				animPoints[i] = startPoints[i] + (endPoints[i] - startPoints[i]) * interpolatedTime;
			}
			cropOverlay.setBounds(animPoints, imageView.getWidth(), imageView.getHeight());
		}
		// The matrix is blended entry by entry across all 9 values.
		for (int i = 0; i < animMatrixValues.length; i++) {
			animMatrixValues[i] =
					startMatrixValues[i]
							+ (endMatrixValues[i] - startMatrixValues[i]) * interpolatedTime;
		}
		Matrix m = imageView.getImageMatrix();
		m.setValues(animMatrixValues);
		imageView.setImageMatrix(m);
		imageView.invalidate();
		cropOverlay.invalidate();
	}

	/** Set the end state of the crop window and bitmap transformation after the animation. */
	public void setEndState(float[] points, Matrix matrix) {
		// The points array must hold at least 8 values, as four x/y pairs.
		System.arraycopy(points, 0, endPoints, 0, 8);
		// This reads the overlay's current window, so the overlay must already hold the target
		// rect when this is called.
		endRect.set(cropOverlay.getCropWindowRect());
		matrix.getValues(endMatrixValues);
		centerOnly =
				endRect.width() == endRect.height()
						&& (endRect.left + endRect.right) / 2 == imageView.getWidth() / 2
						&& (endRect.top + endRect.bottom) / 2 == imageView.getHeight() / 2
						&& !cropOverlay.isFixAspectRatio();
	}

	/** Set the start state of the crop window and bitmap transformation before the animation. */
	public void setStartState(float[] points, Matrix matrix) {
		// reset() lets the same instance run again. Call this before setEndState, with the overlay
		// still showing the start rect.
		reset();
		System.arraycopy(points, 0, startPoints, 0, 8);
		startRect.set(cropOverlay.getCropWindowRect());
		matrix.getValues(startMatrixValues);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The overlay is disabled so touches cannot change the window while the animation drives
		// it.
		cropOverlay.setEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.clearAnimation();
		cropOverlay.setBounds(endPoints, imageView.getWidth(), imageView.getHeight());
		// The window rect is fixed up before touches are re-enabled.
		cropOverlay.fixCropWindowRect();
		cropOverlay.setEnabled(true);
	}
}
