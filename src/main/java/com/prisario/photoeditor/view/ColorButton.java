package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import media.moviestudio.video.maker.R;

/**
 * Colour swatch of the colour lists. Shape 1 is a circle, any other shape a rounded rectangle
 * (corner from setRectangleRadius). A selected swatch, or one set with setColor(color, true), is
 * ringed in a colour that contrasts with its fill. TRANSPARENT counts as no colour yet: the
 * custom-colour slot (style 1) shows the default swatch colour, any other swatch draws nothing.
 */
public class ColorButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int defaultColor;
    private int color;
    private boolean checked;
    private int shape;
    private int style;
    private float rectangleRadius;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultColor = ContextCompat.getColor(context, R.color.color_picker_default);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        rectangleRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        setColor(color, checked);
    }

    public void setColor(int color, boolean checked) {
        this.color = color;
        this.checked = checked;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    /**
     * The callers' swatch style (1 the custom-colour slot, 3 a plain colour); both draw as a
     * swatch of the colour set, and the custom-colour slot as the default colour while it has none.
     */
    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setRectangleRadius(float radius) {
        this.rectangleRadius = radius;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (color == Color.TRANSPARENT && style != 1) {
            // No colour given: the item's own background shows (the background sheet paints it);
            // the custom-colour slot (style 1) shows the default colour instead.
            return;
        }
        int fill = color == Color.TRANSPARENT ? defaultColor : color;
        paint.setColor(fill);
        float inset = ringPaint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        boolean ring = checked || isSelected();
        ringPaint.setColor(ColorUtils.calculateLuminance(fill) >= 0.5 ? Color.BLACK : Color.WHITE);
        if (shape == 1) {
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
            if (ring) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius - inset, ringPaint);
            }
        } else {
            canvas.drawRoundRect(rect, rectangleRadius, rectangleRadius, paint);
            if (ring) {
                rect.inset(inset, inset);
                canvas.drawRoundRect(rect, rectangleRadius, rectangleRadius, ringPaint);
            }
        }
    }
}
