/*
 * A square button that draws a filled circle in the picked colour with an icon on top. onMeasure
 * forces the view to be square, onSizeChanged saves the size and sets the icon bounds, and
 * setPickerColor stores the colour, tints the icon black or white for contrast and redraws. A
 * transparent colour, which is also the field's initial value, is drawn with the default colour.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import media.moviestudio.video.maker.R;
import app.resources.DrawableIds;

public class ColorPickerButton extends View {

    private int viewWidth;
    private int viewHeight;

    private int pickerColor;
    private int defaultColor;

    private Drawable drawable;
    private Paint paint;

    public ColorPickerButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        defaultColor = ContextCompat.getColor(context, R.color.color_picker_default);
        drawable = ContextCompat.getDrawable(context, DrawableIds.ic_color_picker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Color.TRANSPARENT is 0, the field's initial value, so before any setPickerColor call the
        // circle uses defaultColor.
        if (pickerColor == Color.TRANSPARENT) {
            paint.setColor(defaultColor);
        } else {
            paint.setColor(pickerColor);
        }
        // The radius is half the width, which fills the view because onMeasure keeps it square.
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f, paint);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The smaller measured side sets both dimensions; a 120 by 80 measure becomes 80 by 80.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;
        // A quarter-width inset on every side puts the icon in the middle half; at 80 px the
        // bounds are 20 to 60.
        int padding = w / 4;
        drawable.setBounds(padding, padding, w - padding, h - padding);
    }

    public void setPickerColor(int pickerColor) {
        this.pickerColor = pickerColor;
        if (pickerColor == Color.TRANSPARENT) {
            // With multiply colour 1, the red and green channels are zeroed and blue becomes at
            // most 1 before the add colour is added, so the icon takes on the add colour, here
            // white.
            drawable.setColorFilter(new LightingColorFilter(1, Color.WHITE));
        } else {
            double luminance = ColorUtils.calculateLuminance(pickerColor);
            // Light colours get a black icon and dark ones a white icon; yellow has a luminance
            // near 0.93 and gets black, while pure blue is near 0.07 and gets white.
            drawable.setColorFilter(new LightingColorFilter(1, luminance >= 0.5 ? Color.BLACK : Color.WHITE));
        }
        invalidate();
    }
}
