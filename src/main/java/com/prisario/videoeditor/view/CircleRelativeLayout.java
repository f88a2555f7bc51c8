package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;


import com.prisario.videoeditor.utils.DensityUtils;

import media.moviestudio.video.maker.R;

/**
 * A RelativeLayout that draws a filled circle and a stroked ring in its onDraw, before
 * super.onDraw. Both are centred at half its measured width and inset 2dp. The fill color and
 * alpha come from styled attributes or setters, the ring color from a color resource, and each
 * setter invalidates to redraw.
 */
public class CircleRelativeLayout extends RelativeLayout {

    private int alpha;
    private int fillColor, strokeColor;
    private int[] rgbComponents;
    Paint paint = new Paint();

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing that flag lets the circle be painted.
        setWillNotDraw(false);
    }

    private void readAttributes(Context context, AttributeSet attrs, int style) {
        // Index 1 is read as the fill color, defaulting to transparent, and index 0 as the alpha,
        // defaulting to 255.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleRelativeLayout, style, 0);
        fillColor = attributes.getColor(1, Color.TRANSPARENT);
        alpha = attributes.getInteger(0, 255);
        strokeColor = ResourcesCompat.getColor(getResources(), R.color.white_1d, null);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        updateRgb();
        // Recycled after reading, so the TypedArray must not be touched afterwards.
        attributes.recycle();
    }

    /*设置颜色*/
    public void updateRgb() {
        int[] rgb = new int[3];
        // The masks drop the alpha byte; e.g. 0x80FF8000 gives 255, 128, 0.
        rgb[0] = (fillColor & 0xFF0000) >> 16;
        rgb[1] = (fillColor & 0x00FF00) >> 8;
        rgb[2] = fillColor & 0x0000FF;
        this.rgbComponents = rgb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        paint.setARGB(alpha, rgbComponents[0], rgbComponents[1], rgbComponents[2]);
        paint.setAntiAlias(true);
        int dp2 = DensityUtils.dpToPx(getContext(), 2.0F);
        // Integer halving means an odd width such as 101 centres at 50. centerY also uses the
        // width, so in a view taller than wide the circle sits at the top.
        float maxRadius = width / 2 - dp2;
        float centerX = width / 2, centerY = width / 2;

        // The fill pass and the stroke pass share one Paint, switching style and color between
        // them.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, maxRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawCircle(centerX, centerY, maxRadius, paint);

        super.onDraw(canvas);

    }

    //设置透明度
    public void setAlhpa(int alpha) {
        // Stores the alpha passed to setARGB in onDraw, then redraws.
        this.alpha = alpha;
        invalidate();
    }

    public void setColor(int color) {
        // Recomputes the split components before redrawing, so onDraw sees the new color.
        this.fillColor = color;
        updateRgb();
        invalidate();
    }

}
