/*
 * Reads one colour attribute into its paint and draws a circle whose style flips between fill and
 * stroke with the checked state. setClickable lets it receive clicks, but the checked state
 * changes only through setChecked or toggle.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Channel button of the curve panel: a disc in its colour (android:color) when checked, a ring
 * of that colour when not.
 */
public class ColorAdjustButton extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the TypedArray is the single requested attribute; white is used when the
        // layout gives no colour.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        // The 4dp stroke serves as both the ring width and the margin kept inside the view's
        // bounds.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on an actual change of state.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // The radius is inset by a full stroke width. In a 48 px view with a 12 px stroke the
        // radius is 12, so the ring's outer edge reaches 18 from the centre and the filled disc
        // has radius 12.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
