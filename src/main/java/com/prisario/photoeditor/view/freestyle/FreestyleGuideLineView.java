/*
 * Draws nothing until attachTo links it to a collage canvas, which then redraws it on every
 * selection change. Each draw asks the canvas for its selected photo and, if there is one, draws a
 * cross through the view's centre and another through the photo's centre.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import freestyle.FreestylePhoto;

/**
 * Over the collage canvas it is attached to: while a photo is selected, lines through the
 * canvas centre, and through the photo's centre, so the user can line it up.
 */
public class FreestyleGuideLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FreeStyleView freeStyleView;

    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    /**
     * The link goes both ways: this view reads the canvas's selection, and the canvas invalidates
     * this view whenever it selects.
     */
    public void attachTo(FreeStyleView view) {
        this.freeStyleView = view;
        view.setGuideLineView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FreestylePhoto photo = freeStyleView == null ? null : freeStyleView.getCurrentPhoto();
        if (photo == null) {
            return;
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        // Photo bounds are in the canvas's coordinates, so the lines match the photo only when
        // this view overlays the canvas at the same position and size.
        RectF bounds = photo.getBounds();
        canvas.drawLine(bounds.centerX(), 0, bounds.centerX(), getHeight(), paint);
        canvas.drawLine(0, bounds.centerY(), getWidth(), bounds.centerY(), paint);
    }
}
