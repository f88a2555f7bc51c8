/*
 * A seek bar whose progress runs from 0 to totalTime (200 by default) along a track inset by two
 * thumb radii on each side. Dragging moves the thumb and reports start, every move and the final
 * progress to a ProgressChangeListener. With the center indicator on, a dot marks the middle, the
 * progress line grows from there toward the thumb, and a dragged thumb snaps to the middle with a
 * short vibration. When disabled it ignores touches and shows a grey thumb in the middle.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.NumberUtils;

import media.moviestudio.video.maker.R;


public class ZoomScaleSeekBar extends View {

    private Paint linePaint, thumbPaint, disabledPaint;
    private int viewWidth, viewHeight;
    private float lineWidth, thumbHalfRadius;
    private int baseColor, progressColor, indicateColor;
    private int thumbRadius;
    private int thumbX, centerY;
    private int usableWidth;
    private boolean centerIndicate;
    private ProgressChangeListener progressListener;
    private float totalTime = 200;
    private int sidePadding;

    public ZoomScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initAttributes(context, attrs, defStyleAttrs);
    }

    /**
     * Scales the thumb's offset along the track by totalTime and stores the result; before layout,
     * with no track width, it returns the stored value, such as one given to setProgress.
     */
    private long computeProgress() {
        if (usableWidth <= 0) {
            return progress;
        }
        progress = (long) (totalTime * NumberUtils.divide(thumbX - sidePadding, usableWidth));
        return progress;
    }

    /**
     * Accepts x strictly inside the padded track and y within ten thumb radii above or below the
     * middle, a band far taller than the thumb.
     */
    private boolean isInTouchArea(int ex, int ey) {
        if (ex > (sidePadding) && ex < viewWidth - (sidePadding) && ey > viewHeight / 2 - thumbRadius * 10
                && ey < viewHeight / 2 + thumbRadius * 10) {
            return true;
        } else {
            return false;
        }

    }

    private boolean sticky = false;        //是否开启粘性滑动。
    private int snapRange = 10;            //粘性滑动的范围。默认为10。
    private Vibrator vibrator;            //粘性滑动时震动，提示精准定格到了这个位置。
    /**
     * Snap distance around the center: the smaller of 1.5 thumb radii and 20 dp, so a 12 px radius
     * gives 18 px unless 20 dp is less.
     */
    private float snapThreshold;
    /**
     * Set on the first move into the snap zone so the vibration fires once per entry; cleared on
     * leaving the zone, on down and on up.
     */
    private boolean hasVibrated = false;

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttrs) {
        // Indexes 0, 1, 3, 4, 5 and 6 give line width, base color, thumb color, thumb radius,
        // progress color and the center-indicator flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.zoomScaleSeekBarAttrs);
        baseColor = typedArray.getColor(1, getResources().getColor(R.color.text_color_alpha20));
        progressColor = typedArray.getColor(5, getResources().getColor(R.color.tabIndicate_color));
        indicateColor = typedArray.getColor(3, getResources().getColor(R.color.tabIndicate_color));
        thumbRadius = typedArray.getDimensionPixelSize(4, (int) this.getResources().getDimension(R.dimen.dp_6));
        lineWidth = typedArray.getDimension(0, DensityUtils.dpToPx(context, 3.0F));
        centerIndicate = typedArray.getBoolean(6, true);
        typedArray.recycle();
        // Two thumb radii of padding keep the whole thumb circle inside the view at either end;
        // the thumb starts at the left end, progress 0.
        sidePadding = thumbRadius * 2;
        thumbX = sidePadding;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(lineWidth);
        thumbHalfRadius = thumbRadius / 2f;
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(indicateColor);
        disabledPaint = new Paint();
        disabledPaint.setAntiAlias(true);
        disabledPaint.setColor(Color.parseColor("#6A6A6A"));
        disabledPaint.setTextSize(DensityUtils.spToPx(context, 10.0F));
        disabledPaint.setStrokeWidth(4);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        snapThreshold = Math.min(thumbRadius * 1.5f, DensityUtils.dpToPx(context, 20.0F));

    }

    public int getProgress() {
        return (int) computeProgress();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(baseColor);
        canvas.drawLine(sidePadding, viewHeight / 2f, viewWidth - sidePadding, viewHeight / 2f, linePaint);
        if (centerIndicate) {
            linePaint.setColor(Color.LTGRAY);
            // The center dot is painted with thumbPaint, so it takes the thumb color.
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, lineWidth / 4f + thumbRadius / 2f, thumbPaint);
        }
        linePaint.setColor(progressColor);
        if (isEnabled()) {
            if (centerIndicate) {
                if (thumbX < viewWidth / 2f) {
                    canvas.drawLine(thumbX, viewHeight / 2f, viewWidth / 2f, viewHeight / 2f, linePaint);
                } else {
                    canvas.drawLine(viewWidth / 2f, viewHeight / 2f, thumbX, viewHeight / 2f, linePaint);
                }
            } else {
                canvas.drawLine(sidePadding, viewHeight / 2f, thumbX, viewHeight / 2f, linePaint);
            }
        }
        if (isEnabled()) {
            canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
        } else {
            canvas.drawCircle(viewWidth / 2f, centerY, thumbRadius, disabledPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    long progress = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Places the thumb from the stored progress, so a value set before layout shows once the
        // size is known; it is clamped to the right track end using viewWidth from onMeasure.
        centerY = h / 2;
        usableWidth = w - sidePadding * 2;
        thumbX = Math.round(progress / totalTime * usableWidth + sidePadding);
        thumbX = thumbX >= viewWidth - sidePadding ? viewWidth - sidePadding : thumbX;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar's touches go to other views.
        if (!isEnabled()){
            return false;
        }
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        // A down outside the touch area is consumed without moving the thumb; moves and ups later
        // in a gesture move it even outside the area.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isInTouchArea(ex, ey)) {
            return true;
        }
        thumbX = ex;
        if (thumbX <= sidePadding) {
            thumbX = sidePadding;
        } else if (thumbX >= viewWidth - sidePadding) {
            thumbX = viewWidth - sidePadding;
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (!isInTouchArea(ex, ey)){
                    return true;
                }
                hasVibrated = false;
                if (progressListener != null) {
                    progressListener.onStartTracking();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 中心吸附检查
                if (centerIndicate && isEnabled()) {
                    float centerX = viewWidth / 2f;
                    // Example: in a 400 px view the middle is 200, and a 27 px threshold snaps any
                    // thumb from 173 to 227 to 200.
                    if (Math.abs(thumbX - centerX) <= snapThreshold) {
                        thumbX = (int) centerX;
                        // 首次进入吸附区时振动
                        if (!hasVibrated) {
                            hasVibrated = true;
                            if (vibrator != null) {
                                vibrator.vibrate(50);
                            }
                        }
                    } else {
                        hasVibrated = false;
                    }
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(computeProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
                // 最终对齐中心点
                if (centerIndicate && isEnabled()) {
                    float centerX = viewWidth / 2f;
                    if (Math.abs(thumbX - centerX) <= snapThreshold) {
                        thumbX = (int) centerX;
                    }
                }
                hasVibrated = false;
                if (progressListener != null) {
                    // Sticky release snaps only when the rounded progress is less than snapRange
                    // from 100: 93 becomes 100, 90 stays 90. Both this snap and onStopTracking
                    // happen only while a listener is set.
                    int temp = (int) computeProgress();
                    if (sticky && Math.abs(temp - 100) < snapRange) {
                        // With totalTime 200 on a 400 px track this gives 100 * 400 / 200 = 200
                        // plus sidePadding, the track middle.
                        thumbX = (int) (100 * usableWidth / totalTime + sidePadding);
                        progressListener.onStopTracking(100);
                    } else {
                        progressListener.onStopTracking(temp);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    public void setCenterIndicate(boolean centerIndicate) {
        // Turning the indicator off also turns sticky release off; turning it on again leaves
        // sticky off until setStickly is called.
        this.centerIndicate = centerIndicate;
        if (!centerIndicate)
            sticky = false;
        invalidate();
    }

    public void setIndicateColor(int indicateColor) {
        this.indicateColor = indicateColor;
        thumbPaint.setColor(indicateColor);
        invalidate();
    }

    public void setOnProgressListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Example: progress 100, totalTime 200, a 400 px track and 24 px padding give 100 / 200 *
        // 400 + 24 = 224; the float totalTime keeps 100 / 200 from truncating to 0.
        thumbX = Math.round(progress / totalTime * usableWidth + sidePadding);
        thumbX = thumbX >= viewWidth - sidePadding ? viewWidth - sidePadding : thumbX;
        invalidate();
    }

    public void setStickly(boolean sticky){
        this.sticky = sticky;
    }

    /**
     * Only the scale changes: the thumb stays put, so the progress read from the same position
     * changes at once.
     */
    public void setTotaltime(float totalTime){
        this.totalTime = totalTime;
    }

    public interface ProgressChangeListener {
        void onStartTracking();

        /**
         * Receives the final progress, 100 when a sticky release snapped it.
         */
        void onStopTracking(long progress);

        void onProgressChanged(long progress);
    }


}
