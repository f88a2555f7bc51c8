/*
 * A single-thumb seek bar that maps the thumb's x linearly onto 0..maxProgress along a track inset
 * by twice the thumb radius at each end. Touch events move the thumb, clamp it to the track and
 * report to a ProgressListener: onProgressStart on down, onProgressChanged on each move and
 * onProgressEnd on up. With centerIndicate on, a centre dot is drawn and the thumb snaps to the
 * track's middle when within snapThreshold, vibrating once per entry into that zone. trackLength
 * and thumbY come from onSizeChanged, so progress conversions only hold after layout.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.NumberUtils;

import media.moviestudio.video.maker.R;


public class MyAudioSeekBar extends View {
	private float maxProgress = 200f;
	private int padding;
	private Paint thumbPaint;
	private int thumbRadius;
	private int thumbX;
	private int thumbY;
	private Paint trackPaint;
	private Paint disabledPaint;
	private int trackLength;
	private float strokeWidth;
	private int viewWidth;
	private int viewHeight;
	private int indicateColor;
	private int activeColor;
	private int inactiveColor;
	private int centerColor;
	private boolean centerIndicate;
	private ProgressListener progressListener;
	private Path path = new Path();

	public MyAudioSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyAudioSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attribute values are read by index into R.styleable.audioSeekBar, each falling back to a
		// resource default.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.audioSeekBar);
		this.inactiveColor = typedArray.getColor(1, getResources().getColor(R.color.text_color_alpha20));
		this.centerColor = typedArray.getColor(2, getResources().getColor(R.color.text_color_alpha20));
		this.activeColor = typedArray.getColor(5, getResources().getColor(R.color.tabIndicate_color));
		this.indicateColor = typedArray.getColor(3, getResources().getColor(R.color.tabIndicate_color));
		this.thumbRadius = typedArray.getDimensionPixelSize(4, (int) getResources().getDimension(R.dimen.dp_6));
		this.centerIndicate = typedArray.getBoolean(6, false);
		this.strokeWidth = typedArray.getDimension(0, DensityUtils.dp2px(context, 2.0f));
		typedArray.recycle();
		// The track is inset by twice the thumb radius so the full thumb circle stays inside the
		// view at either end.
		this.padding = thumbRadius * 2;
		this.thumbX = this.padding;
		Paint paint = new Paint();
		this.trackPaint = paint;
		paint.setAntiAlias(true);
		this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
		this.trackPaint.setStrokeWidth(this.strokeWidth);
		Paint circlePaint = new Paint();
		this.thumbPaint = circlePaint;
		circlePaint.setAntiAlias(true);
		this.thumbPaint.setColor(this.indicateColor);
		Paint whitePaint = new Paint();
		this.disabledPaint = whitePaint;
		whitePaint.setAntiAlias(true);
		// -1 is the ARGB int 0xFFFFFFFF, opaque white, used for the thumb when the view is
		// disabled.
		this.disabledPaint.setColor(-1);
		this.disabledPaint.setTextSize((float) DensityUtils.sp2px(context, 10.0f));
		this.disabledPaint.setStrokeWidth(4.0f);
		this.vibrator = (Vibrator) context.getSystemService("vibrator");
		// Snap distance is 1.5 thumb radii, capped at 20 dp; for example radius 12 px gives 18 px
		// unless 20 dp is smaller.
		this.snapThreshold = Math.min((float) (this.thumbRadius * 3) * 0.5f, DensityUtils.dp2px(context, 20.0f));
	}

	private long computeProgress() {
		// Linear mapping from thumb offset to progress; for example padding 24, trackLength 600
		// and thumbX 324 give 300 / 600 * 200 = 100.
		return (long) (NumberUtils.divide(thumbX - padding, trackLength) * maxProgress);
	}

	public int getProgress() {
		return (int) computeProgress();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.trackPaint.setColor(this.inactiveColor);
		float width = (float) viewWidth;
		float left = (float) padding;
		int height = viewHeight;
		canvas.drawLine(left, ((float) height) / 2.0f, width - left, ((float) height) / 2.0f, this.trackPaint);
		// The centre dot takes centerColor while the thumb is left of the middle and activeColor
		// once it reaches or passes it.
		if (this.centerIndicate) {
			float x = (float) thumbX;
			float centerX = (float) viewWidth / 2.0f;
			if (x < centerX) {
				this.trackPaint.setColor(this.centerColor);
			} else {
				this.trackPaint.setColor(this.activeColor);
			}
			float centerY = (float) viewHeight / 2.0f;
			float radius = (((float) thumbRadius) / 2.0f) + (this.strokeWidth / 4.0f);
			canvas.drawCircle(centerX, centerY, radius, this.trackPaint);
		}
		this.trackPaint.setColor(this.activeColor);
		float startX = (float) padding;
		float endX = (float) thumbX;
		int h = viewHeight;
		canvas.drawLine(startX, ((float) h) / 2.0f, endX, ((float) h) / 2.0f, this.trackPaint);
		if (isEnabled()) {
			canvas.drawCircle((float) thumbX, (float) thumbY, (float) thumbRadius, this.thumbPaint);
		} else {
			canvas.drawCircle((float) thumbX, (float) thumbY, (float) thumbRadius, this.disabledPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = getMeasuredWidth();
		this.viewHeight = getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.thumbY = h / 2;
		this.trackLength = w - (this.padding * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false and so does not take the gesture.
		if (!isEnabled()) {
			return false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		this.thumbX = x;
		int edge = this.padding;
		// Clamps the touch point to the track's ends before any action handling, so every callback
		// reports progress within 0..maxProgress.
		if (x <= edge) {
			this.thumbX = edge;
		} else if (x >= this.viewWidth - edge) {
			this.thumbX = this.viewWidth - edge;
		}
		int action = event.getAction();
		// Action codes 0, 1 and 2 are MotionEvent's down, up and move; other actions such as
		// cancel only move and redraw the thumb, with no callback.
		if (action != 0) {
			if (action != 1) {
				if (action == 2) {
					if (this.centerIndicate && isEnabled()) {
						// snap to the middle of the track when close enough
						float center = (float) Math.round(((float) this.trackLength) / 2.0f + ((float) this.padding));
						if (Math.abs(this.thumbX - center) <= this.snapThreshold) {
							this.thumbX = (int) center;
							// The vibrated flag limits the buzz to once per entry into the snap
							// zone; leaving the zone clears it.
							if (!this.vibrated) {
								this.vibrated = true;
								Vibrator localVibrator = this.vibrator;
								if (localVibrator != null) {
									localVibrator.vibrate(50);
								}
							}
						} else {
							this.vibrated = false;
						}
					}
					ProgressListener listener = this.progressListener;
					if (listener != null) {
						listener.onProgressChanged(computeProgress());
					}
				}
			} else if (!this.centerIndicate || !isEnabled()) {
				this.vibrated = false;
				ProgressListener listener = this.progressListener;
				if (listener != null) {
					listener.onProgressEnd(computeProgress());
				}
			} else {
				// On release the same snap is applied once more, so the reported end value is
				// exactly the centre when the finger lifted near it.
				float center = (float) Math.round(((float) this.trackLength) / 2.0f + ((float) this.padding));
				if (Math.abs(this.thumbX - center) <= this.snapThreshold) {
					this.thumbX = (int) center;
				}
				this.vibrated = false;
				ProgressListener listener = this.progressListener;
				if (listener != null) {
					listener.onProgressEnd(computeProgress());
				}
			}
		} else {
			this.vibrated = false;
			ProgressListener listener = this.progressListener;
			if (listener != null) {
				listener.onProgressStart();
			}
		}
		invalidate();
		return true;
	}

	private float       snapThreshold;
	private Vibrator    vibrator;
	private boolean     vibrated;




	public void setCenterIndicate(boolean centerIndicate) {
		this.centerIndicate = centerIndicate;
		invalidate();
	}

	public void setIndicateColor(int indicateColor) {
		this.indicateColor = indicateColor;
		this.thumbPaint.setColor(indicateColor);
		invalidate();
	}

	public void setOnProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void setProgress(int progress) {
		// Inverse of computeProgress; only the right end is clamped, and that clamp is skipped
		// before layout when viewWidth is still 0.
		this.thumbX = Math.round(((float) progress) / this.maxProgress * ((float) this.trackLength) + ((float) this.padding));
		if (this.viewWidth == 0) {
			invalidate();
			return;
		}
		int x = this.thumbX;
		int pad = this.padding;
		int width = this.viewWidth;
		if (x >= width - pad) {
			this.thumbX = width - pad;
		}
		invalidate();
	}

	/**
	 * Sets the progress value that the track's right end stands for; reported and accepted
	 * progress values scale with it.
	 */
	public void setTotaltime(float progress) {
		this.maxProgress = progress;
	}

	public interface ProgressListener {
		void onProgressChanged(long progress);

		void onProgressEnd(long progress);

		void onProgressStart();
	}
}
