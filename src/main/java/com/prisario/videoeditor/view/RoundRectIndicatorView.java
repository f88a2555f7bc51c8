/*
 * Draws a page indicator of count dots centred horizontally, with the selected dot drawn as a
 * wider rounded pill. getDrawWidth gives the row's total width. In right-to-left layout the row is
 * placed from its right edge and indices step leftward. Nothing is drawn for a count of 0 or 1.
 * setCount and the colour setters do not invalidate, while setCurrentPosition does.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.utils.DensityUtils;

public class RoundRectIndicatorView extends View {
    private int dotRadius;
    private int dotSpacing;
    private int defaultColor;
    private int selectColor;
    private int currentPosition;
    private float pillHalfWidth;
    private int count;
    private Paint paint;
    private RectF pillRect;


    public RoundRectIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.roundRectIndicatorViewAttrs);
        // Dimensions are rounded up to whole pixels; the defaults are 3dp and 9dp.
        dotRadius = (int) Math.ceil(typedArray.getDimension(0, DensityUtils.dp2px(context, 3)));
        dotSpacing = (int) Math.ceil(typedArray.getDimension(1, DensityUtils.dp2px(context, 9)));
        typedArray.recycle();

        //画笔渲染
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        //默认颜色
        defaultColor = 0xFF888888;
        selectColor = 0xFFFFFFFF;

        // The pill spans the dot centre ± 2*dotRadius, twice the width of a dot.
        pillHalfWidth = dotRadius * 2;

        pillRect = new RectF();
    }

    public int getDrawWidth() {
        // For example, count 5, radius 3 and spacing 9 give 5*6 + 4*9 = 66.
        return count * dotRadius * 2 + (count - 1) * dotSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1)
            return;
        // Direction 1 is LAYOUT_DIRECTION_RTL.
        if (getLayoutDirection() == 1) {
            // startX is the row's right edge. With width 100 and draw width 66 it is 83, and dot i
            // is centred at 80 - 12i.
            int startX = (getWidth() + getDrawWidth()) / 2;
            int startY = getHeight() / 2;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == currentPosition ? selectColor : defaultColor);
                int targetX = startX - (dotRadius * 2 + dotSpacing) * i;
                if (i == currentPosition) {
                    // The pill has the dot's height and is centred on the same point the dot would
                    // use.
                    pillRect.set(targetX - dotRadius + pillHalfWidth, startY - dotRadius, targetX - dotRadius - pillHalfWidth, dotRadius + startY);
                    canvas.drawRoundRect(pillRect, dotRadius, dotRadius, paint);
                } else {
                    canvas.drawCircle(targetX - dotRadius, startY, dotRadius, paint);
                }
            }
        } else {
            // startX is the row's left edge. With width 100 and draw width 66 it is 17, and dot i
            // is centred at 20 + 12i.
            int startX = (getWidth() - getDrawWidth()) / 2;
            int startY = getHeight() / 2;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == currentPosition ? selectColor : defaultColor);
                int targetX = startX + (dotRadius * 2 + dotSpacing) * i;
                if (i == currentPosition) {
                    pillRect.set(targetX + dotRadius - pillHalfWidth, startY - dotRadius, targetX + dotRadius + pillHalfWidth, dotRadius + startY);
                    canvas.drawRoundRect(pillRect, dotRadius, dotRadius, paint);
                } else {
                    canvas.drawCircle(targetX + dotRadius, startY, dotRadius, paint);
                }
            }
        }
    }

    public void setCount(int count) {
        // No redraw happens here, so a new count shows on the next invalidate.
        this.count = count;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }
}
