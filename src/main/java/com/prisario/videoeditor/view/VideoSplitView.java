/*
 * Draws video frame bitmaps across a horizontal track inset by sidePadding on each side, with
 * start, end and current time labels above it and a play head the user can drag. onSizeChanged
 * fixes the track length and centres the play head, and setTotalTime supplies the duration that
 * maps pixels to milliseconds. Each onDraw clamps the play head to the track, turns its x into the
 * current time label and into minRange, and rebuilds the rectangles that onTouchEvent hit-tests on
 * the next gesture. Dragging the handle moves the play head, while dragging the indicator changes
 * scrollOffset, which places the thumb drawn during playback.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.NumberUtils;
import com.prisario.videoeditor.utils.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import media.moviestudio.video.maker.R;

public class VideoSplitView extends View {
    private int defaultStep = 10;
    private boolean seekByUser = false;

    /**
     * Frame thumbnails drawn left to right; a null or empty list skips everything in onDraw,
     * including the labels and the play head.
     */
    private List<Bitmap> frames;
    private Paint rectPaint, textPaint,
            indicatorPaint;
    /**
     * Ends of the time axis in ms: the labels show them, and the play head time is its track
     * fraction times their difference.
     */
    private long maxTime;
    private long minTime;

    public long getMaxRange() {
        return maxRange;
    }

    public long getMinRange() {
        return minRange;
    }

    /**
     * Times in ms taken from track positions; minRange follows the play head on every draw, while
     * maxRange changes only through setMaxRange.
     */
    private long maxRange, minRange;

    private String startTimeText, endTimeText, currentTimeText;
    private Drawable thumbDrawable;
    private int viewWidth, viewHeight, frameWidth;
    private float pixelScale;
    /**
     * Usable track width, which is viewWidth minus sidePadding on each side, set in onSizeChanged.
     */
    private int trackLength;
    private int sidePadding;

    public void setOnSeekToProgressListener(OnSeekToProgressListener listener) {

    }

    public interface OnSeekToProgressListener {

    }

    public void setOnSizeReadyListener(OnSizeReadyListener onSizeReadyListener) {

    }

    public interface OnSizeReadyListener {

    }

    /**
     * Only the thumb drawing depends on this flag, so invalidate makes the thumb appear or vanish
     * at once.
     */
    public void setPlay(boolean play) {
        playing = play;
        invalidate();
    }

    public boolean getPlay() {
        return playing;
    }

    private boolean playing = false;

    private int textMargin;
    private int dotRadius;
    private float currentX;
    private Paint dotPaint;

    public VideoSplitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs, defStyleAttr);
    }

    RectF frameRect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has a size.
        if (viewWidth != 0 && viewHeight != 0) {
            if (frames != null && !frames.isEmpty()) {
                rectPaint.setColor(getResources().getColor(R.color.white));
                for (int i = 0; i < frames.size(); i++) {
                    Bitmap bitmap = frames.get(i);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        emptyRect.set(0, 0, 0, 0);
                        if (frameWidth * (i + 1) <= trackLength) {
                            // Each frame gets an equal integer share of the track: 7 frames on 780
                            // px are 111 px wide each, so 3 px at the right stay empty; frame tops
                            // sit below the label row.
                            int itemWidth = trackLength / frames.size();
                            frameRect.set(sidePadding + itemWidth * i, textPaint.getTextSize() + textMargin,
                                    sidePadding + itemWidth * (i + 1), viewHeight);
                            canvas.drawBitmap(bitmap, null, frameRect, rectPaint);
                        }
                    }
                }
                int thumbWidth = thumbDrawable.getIntrinsicWidth();
                // clamp the play head to the track and show its time
                float x = currentX;
                // The play head is clamped to the track ends, where the label shows maxTime or
                // minTime exactly instead of a computed time.
                if (x >= viewWidth - sidePadding) {
                    x = viewWidth - sidePadding;
                    currentTimeText = maxTime < 3600000L ? TimeUtils.formatTime(maxTime, "mm:ss.S") : TimeUtils.formatTime(maxTime, "HH:mm:ss.S");
                } else if (x <= sidePadding) {
                    x = sidePadding;
                    currentTimeText = minTime < 3600000L ? TimeUtils.formatTime(minTime, "mm:ss.S") : TimeUtils.formatTime(minTime, "HH:mm:ss.S");
                } else {
                    // Track fraction times the time span: with sidePadding 90, trackLength 780 and
                    // maxTime 20000, x 480 gives 390 / 780 * 20000 = 10000 ms.
                    currentTime = (long) (NumberUtils.divide(x - sidePadding, trackLength) * (maxTime - minTime));
                    currentTimeText = currentTime < 3600000L ? TimeUtils.formatTime(currentTime, "mm:ss.S") : TimeUtils.formatTime(currentTime, "HH:mm:ss.S");
                }
                // Labels longer than 7 characters keep only their first 7, the length of a label
                // like 00:10.0.
                if (currentTimeText.length() > 7) {
                    currentTimeText = currentTimeText.substring(0, 7);
                }
                canvas.drawLine(x, textPaint.getTextSize() + textMargin - 8f, x, viewHeight, indicatorPaint);
                // The dot sits halfway between the top of the indicator line and the bottom of the
                // view.
                canvas.drawCircle(x, viewHeight - (viewHeight - textPaint.getTextSize() - textMargin + 8f) / 2f, dotRadius, dotPaint);
                int halfThumb = thumbWidth / 2;
                float thumbLeft = x - halfThumb;
                float thumbRight = halfThumb + x;
                splitRect.set((int) thumbLeft, (int) (textPaint.getTextSize() + textMargin - 8f), (int) thumbRight, viewHeight);
                // The touch area is the thumb plus 8 dp on each side, so the handle is easier to
                // grab than it is wide.
                handleTouchRect.set((int) (thumbLeft - DensityUtils.dpToPx(getContext(), 8f)), (int) (textPaint.getTextSize() + textMargin - 8f),
                        (int) (thumbRight + DensityUtils.dpToPx(getContext(), 8f)), viewHeight);
                // Stores the play head time taken from its x, so getMinRange reflects a position
                // only once that position has been drawn.
                setMinRange((long) x);
                // The indicator is one thumb wide, centred scrollOffset pixels to the right of the
                // track start.
                indicatorRect.set((int) (sidePadding - halfThumb + scrollOffset), (int) (textPaint.getTextSize() + textMargin - 8f),
                        (int) (sidePadding + halfThumb + scrollOffset), viewHeight);
                if (playing) {
                    thumbDrawable.setBounds((int) (sidePadding - halfThumb + scrollOffset), handleTouchRect.top,
                            (int) (sidePadding + halfThumb + scrollOffset), handleTouchRect.bottom);
                    thumbDrawable.draw(canvas);
                }
                // The current time is centred on the view; the start label sits at the track's
                // left edge, and the end label is right-aligned to the track's right edge.
                canvas.drawText(currentTimeText, viewWidth / 2 - textPaint.measureText(currentTimeText) / 2f, textMargin, textPaint);
                startTimeText = minTime < 3600000L ? TimeUtils.formatTime(minTime, "mm:ss.S") : TimeUtils.formatTime(minTime, "HH:mm:ss.S");
                endTimeText = maxTime < 3600000L ? TimeUtils.formatTime(maxTime, "mm:ss.S") : TimeUtils.formatTime(maxTime, "HH:mm:ss.S");
                canvas.drawText(startTimeText, sidePadding, textMargin, textPaint);
                canvas.drawText(endTimeText, viewWidth - sidePadding - textPaint.measureText(endTimeText), textMargin, textPaint);
            }
        }
    }

    /**
     * Fraction of the track that one second covers, rounded up to 2 decimals. With a one-second
     * span of 1000 and maxTime 20000 this gives 0.05, which is 45 px on a 900 px track. It is
     * recomputed on a size change and when the total time is set.
     */
    private void updatePixelScale() {
        long maxTime, minTime;
        maxTime = (TimeUtils.parseTime("00:01.0", "mm:ss.S"));
        minTime = (TimeUtils.parseTime("00:00.0", "mm:ss.S"));
        BigDecimal offsetDecimal = new BigDecimal(String.valueOf(maxTime - minTime));
        BigDecimal all = new BigDecimal(String.valueOf(this.maxTime - minTime));

        // A total time of 0 would divide by zero, so the previous pixelScale is kept.
        if (!all.equals(BigDecimal.ZERO))
            pixelScale = offsetDecimal.divide(all, 2, RoundingMode.UP).floatValue() * trackLength;

    }

    private boolean inHandle;

    private Rect leftRect, rightRect, splitRect, handleTouchRect, indicatorRect;
    /**
     * Indicator shift from the track start in pixels; applyDrag snaps it to 0 or to the track
     * length when it passes an end.
     */
    private float scrollOffset;
    private float downX, downY, rawX, rawY;
    private Rect emptyRect;


    /**
     * Tests against the rectangles from the last onDraw; the indicator gets 20 px of extra slack
     * on each side. Both flags can be true at once, in which case one drag can move both.
     */
    private void updateTouchState(float x, float y) {
        if (x >= handleTouchRect.left && x <= handleTouchRect.right && y >= handleTouchRect.top && y <= handleTouchRect.bottom) {
            inHandle = true;
        } else {
            inHandle = false;
        }

        if (x >= indicatorRect.left - 20 && x <= indicatorRect.right + 20 && y >= indicatorRect.top && y <= indicatorRect.bottom) {
            inIndicator = true;
        } else {
            inIndicator = false;
        }

    }


    float dragDelta = 0;
    int downSplitRight = 0;
    int downIndicatorLeft = 0;

    /**
     * Linear mapping of pixels to ms: 195 px on a 780 px track with totalTime 20000 gives 5000.
     */
    private long distanceToTime(long distance) {
        AppLog.logDebug("distance2Progress", "distance===" + distance + ", length==" + trackLength);
        return (long) (NumberUtils.divide(distance, trackLength) * totalTime);
    }

    private boolean inIndicator;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // X and Y are both relative to the view.
                downX = event.getX();
                downY = event.getY();
                downSplitRight = leftRect.right;
                downIndicatorLeft = rightRect.left;
                updateTouchState(downX, downY);

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getX();
                rawY = event.getY();
                // False means the handle was pushed past a track end; the event is consumed
                // without scheduling a redraw.
                if (!applyDrag(downX))
                    return true;

                break;
            case MotionEvent.ACTION_UP:
                if (inHandle) {
                    inHandle = false;
                }

                inIndicator = false;

                // The last move position becomes the origin for the next drag.
                downX = rawX;
                downY = rawY;

                downSplitRight = leftRect.right;
                downIndicatorLeft = rightRect.left;
                break;
        }


        postInvalidate();
        // Returning true on ACTION_DOWN is what keeps the following move and up events coming to
        // this view.
        return true;
    }

    /**
     * For the handle, dragDelta is measured from the down point and currentX follows the finger;
     * moving further outward while the handle touches a track end returns false. For the
     * indicator, downX is reset on every move, so dragDelta is the step since the last event and
     * adds up in scrollOffset.
     */
    private boolean applyDrag(float startX) {

        dragDelta = rawX - startX;
        if (inHandle) {
            // Set before the edge checks, so a rejected move still shifts currentX; onDraw then
            // clamps it back to the track.
            currentX = rawX;
            if (dragDelta < 0) {
                if (splitRect.left <= sidePadding) {
                    dragDelta = sidePadding - startX + pixelScale;
                    return false;
                }

            } else if (dragDelta > 0) {
                AppLog.logDebug("sc", "splitRect.right==" + splitRect.right + ", end==" + (viewWidth - sidePadding));
                if (splitRect.right >= viewWidth - sidePadding) {
                    dragDelta = viewWidth - sidePadding - startX - pixelScale;
                    return false;
                }
            }

        }

        if (inIndicator) {
            seekByUser = true;
            downX = rawX;
            downY = rawY;
            scrollOffset += dragDelta;
            if (dragDelta > 0) {
                if (indicatorRect.right >= viewWidth - sidePadding) {
                    // Puts the indicator centre at the track's right end, which is sidePadding
                    // plus the track length.
                    scrollOffset = (viewWidth - sidePadding * 2);
                }

            } else if (dragDelta < 0) {
                if (indicatorRect.left <= sidePadding) {
                    scrollOffset = 0;
                }
            }

        }
        return true;
    }

    private long totalTime;

    /**
     * totalTime feeds the pixel-to-time mappings and maxTime feeds the labels and the play head
     * time; both get the same value, and then the scale is recomputed.
     */
    public void setTotalTime(long t) {
        totalTime = t;
        maxTime = t;
        updatePixelScale();
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DensityUtils.dpToPx(context, 3f));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.spToPx(context, 10f));

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getResources().getColor(R.color.rect_color));

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        indicatorPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2f));
        indicatorPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        sidePadding = DensityUtils.dpToPx(context, 30f);
        thumbSize = DensityUtils.dpToPx(getContext(), 16f);
        textMargin = DensityUtils.dpToPx(getContext(), 13f);
        dotRadius = DensityUtils.dpToPx(getContext(), 4f);

        thumbDrawable = context.getResources().getDrawable(R.mipmap.indicate);
        // The rectangles are allocated once and then updated in place by onDraw and the touch
        // code.
        leftRect = new Rect();
        rightRect = new Rect();
        splitRect = new Rect();
        handleTouchRect = new Rect();
        indicatorRect = new Rect();
        emptyRect = new Rect();
    }

    private int thumbSize;

    private long currentTime;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // Every size change resets the play head to the view's centre and recomputes the track.
        currentX = (viewWidth / 2);
        trackLength = (viewWidth - sidePadding * 2);
        updatePixelScale();
        AppLog.logDebug("onSizeChanged", "onSizeChanged");
    }

    public void setCurLeftX(int curLeftX) {
        // Maps a time in ms to a track offset: 5000 of 20000 ms on a 780 px track gives 195 px.
        leftX = (int) (NumberUtils.divide(curLeftX, totalTime) * trackLength);
        AppLog.logDebug("VideoTrimView-test", "curLeftX==" + leftX + ", startTime==" + curLeftX + ", length==" + trackLength + ", totalTime==" + totalTime);
        invalidate();

    }

    private int leftX, rightX;

    public void setDatas(List<Bitmap> frames) {
        this.frames = frames;
        invalidate();
    }

    public void setCurRightX(int tc) {
        // The offset is measured from the right end: an end time of 15000 out of 20000 ms leaves
        // 5000, which is 195 px on a 780 px track.
        rightX = (int) (NumberUtils.divide(totalTime - tc, totalTime) * trackLength);
        AppLog.logDebug("VideoTrimView-test", "curRightX==" + rightX + ", endtime==" + tc + ", length==" + trackLength + ", totalTime==" + totalTime);
        invalidate();
    }

    public void setMinRange(long tc) {
        // x is a view coordinate, so sidePadding is removed before converting; x 480 with padding
        // 90 on a 780 px, 20000 ms track gives 10000.
        minRange = (distanceToTime(tc - sidePadding));
    }

    public void setMaxRange(long tc) {
        maxRange = distanceToTime(tc - sidePadding);
    }

    public void setByUser(boolean seekByUser) {
        this.seekByUser = seekByUser;
    }

}
