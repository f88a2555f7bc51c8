/*
 * Draws a horizontal range bar with two draggable thumbs around a highlighted segment, plus a
 * white round indicator. minValue and maxValue are percentages of the bar's width. onSizeChanged
 * lays out barRect, and onDraw draws the bar, the progress span, the indicator and then the
 * thumbs. Thumb rectangles are recomputed only while drawing, so hit testing on a down event uses
 * the last drawn positions and finds nothing before the first draw. A down event picks a thumb,
 * and each move shifts that thumb's value by the X delta converted to a percent.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import media.moviestudio.video.maker.R;

public class DoubleSlideSeekBar extends View {
    public interface OnSlideChangeListener {
    }

    private int width, height;
    /**
     * Set on each down event; moveThumb acts only when it is 1 or 2.
     */
    private int pressedThumb;
    private int lastTouchedThumb;//最后一个move的滑块
    /**
     * moveThumb keeps 0 <= minValue <= maxValue <= 100. The public setters store values as given.
     */
    private float minValue = 0; //默认初始化值
    private float maxValue = 100;
    private int barHeight;
    private int trackRadius;
    private int thumbHalfWidth;
    private int barColor, progressColor;//进度条颜色， 滑块范围的颜色
    /**
     * drawIndicator reads this as a 0–100 percentage of the bar width.
     */
    private float indicatorPercent;//进度百分比

    private Paint paint;
    private RectF barRect; //大的进度条
    private RectF progressRect;
    private Rect leftThumbRect, rightThumbRect;//两个滑块范围，用作动态设置滑块坐标以及size
    private Drawable leftThumbDrawable, rightThumbDrawable;//左右滑块的样式
    private PointF touchPoint = new PointF();//点击的点坐标

    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in R.styleable.doubleSlideSeekBarAttrs. Default
        // dimensions are in pixels.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.doubleSlideSeekBarAttrs);
        barHeight = (int) typedArray.getDimension(4, 5f);
        trackRadius = (int) typedArray.getDimension(1, 10f);
        thumbHalfWidth = (int) typedArray.getDimension(0, 20f);
        barColor = typedArray.getColor(3, Color.WHITE);
        progressColor = typedArray.getColor(6, Color.BLUE);
        typedArray.recycle();

        barRect = new RectF();
        progressRect = new RectF();
        leftThumbRect = new Rect();
        rightThumbRect = new Rect();

        leftThumbDrawable = context.getDrawable(R.drawable.double_bar_left);
        rightThumbDrawable = context.getDrawable(R.drawable.double_bar_right);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void drawBar(Canvas canvas) {
        paint.setColor(barColor);
        canvas.drawRect(barRect, paint);
    }

    private void drawThumbs(Canvas canvas) {
        paint.setColor(progressColor);

        //分别设置两个滑块的坐标和大小
        leftThumbRect.set(
                (int) progressRect.left - thumbHalfWidth,
                height / 2 - thumbHalfWidth,
                (int) progressRect.left + thumbHalfWidth,
                height / 2 + thumbHalfWidth
        );
        rightThumbRect.set(
                (int) progressRect.right - thumbHalfWidth,
                height / 2 - thumbHalfWidth,
                (int) progressRect.right + thumbHalfWidth,
                height / 2 + thumbHalfWidth
        );

        leftThumbDrawable.setBounds(leftThumbRect);
        leftThumbDrawable.draw(canvas);
        rightThumbDrawable.setBounds(rightThumbRect);
        rightThumbDrawable.draw(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        paint.setColor(Color.WHITE);
        // The circle's radius is twice barHeight, so it is drawn wider than the bar itself.
        canvas.drawCircle(
                barRect.left + barRect.width() * indicatorPercent / 100,
                getHeight() / 2f,
                barHeight * 2, paint);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(progressColor);
        // Copying barRect first gives the progress span the bar's top and bottom.
        progressRect.set(barRect);
        // For a bar with left 20 and width 200, minValue 25 maps to left 70, and maxValue 100 maps
        // to right 220.
        progressRect.left = barRect.left + barRect.width() * minValue / 100;
        progressRect.right = barRect.left + barRect.width() * maxValue / 100;
        canvas.drawRect(progressRect, paint);

    }

    /**
     * 根据触点确定按下的滑块：0 无，1 左，2 右
     */
    public void updatePressedThumb() {
        //如果两个都点中了，则设置 pressedThumb 为最后一个move的滑块
        if (leftThumbRect.contains((int) touchPoint.x, (int) touchPoint.y) && rightThumbRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
            // When the thumbs overlap, the one moved last is chosen so the pair can be dragged
            // apart. lastTouchedThumb starts at 0, so an overlap before any move selects neither
            // thumb.
            pressedThumb = lastTouchedThumb;
        } else {
            if (leftThumbRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                pressedThumb = 1;
            } else if (rightThumbRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                pressedThumb = 2;
            } else {
                pressedThumb = 0;
            }
        }
    }

    public void moveThumb(float xOff, float yOff) {
        if (pressedThumb == 1) {
            // A pixel delta becomes a percent of the bar width: xOff 10 on a 200 px bar adds 5.
            // The left value is then clamped to [0, maxValue].
            minValue += ((xOff / barRect.width()) * 100);
            if (minValue < 0) {
                minValue = 0;
            } else if (minValue > maxValue) {
                minValue = maxValue;
            }
            lastTouchedThumb = 1;
            invalidate();
        } else if (pressedThumb == 2) {
            // The right value is clamped to [minValue, 100].
            maxValue += ((xOff / barRect.width()) * 100);
            if (maxValue > 100) {
                maxValue = 100;
            } else if (maxValue < minValue) {
                maxValue = minValue;
            }
            lastTouchedThumb = 2;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        // drawProgress must run before drawThumbs because it sets progressRect, which the thumb
        // positions come from.
        drawProgress(canvas);
        drawIndicator(canvas);
        drawThumbs(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The bar is inset by thumbHalfWidth on each side, so thumbs at 0 and 100 stay inside the
        // view. For example, w 300, h 60, thumbHalfWidth 20 and barHeight 6 give (20,27,280,33).
        barRect.set(thumbHalfWidth, (h - barHeight) / 2f, w - thumbHalfWidth, (h + barHeight) / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.set(event.getX(), event.getY());
                updatePressedThumb();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, and the point is then reset, so
                // drag movement builds up step by step.
                moveThumb(event.getX() - touchPoint.x, event.getY() - touchPoint.y);
                touchPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnDoubleSlideSeekBarChangeListener(OnSlideChangeListener listener) {
    }

    public void setMaxValue(float maxValue) {
        // Zero is ignored; other values are not clamped.
        if (maxValue == 0) {
            return;
        }
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }
}
