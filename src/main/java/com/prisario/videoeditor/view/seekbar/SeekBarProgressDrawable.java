/*
 * Draws a SeekBar's track as two horizontal lines at one height: a colored line for the played
 * part and a grey line for the rest. The split point is read from the bar's progress on every
 * draw, so it follows the bar whenever the drawable is redrawn.
 */
package com.prisario.videoeditor.view.seekbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.SeekBar;

public class SeekBarProgressDrawable extends Drawable {

    private SeekBar seekBar;
    private int trackInset;
    private int centerY;

    private Paint progressPaint;
    private Paint remainderPaint;

    /**
     * Both lines sit at half of heightPx rather than at the middle of the bounds, and both use a 2
     * dp stroke.
     */
    public SeekBarProgressDrawable(SeekBar seekBar, int progressColor, int remainderColor, int trackInset, int heightPx) {
        this.seekBar = seekBar;
        this.trackInset = trackInset;
        this.centerY = heightPx / 2;

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(dpToPx(2));

        remainderPaint = new Paint();
        remainderPaint.setAntiAlias(true);
        remainderPaint.setColor(Color.parseColor("#999999"));
        remainderPaint.setStrokeWidth(dpToPx(2));
    }

    /**
     * Converts with the bar's display metrics, which is why seekBar is assigned before the paints
     * in the constructor.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                seekBar.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        // Progress is taken as a percent of the bounds width: 40 on a 300 px bound ends the played
        // line at 40 * 300 / 100 = 120 px, and multiplying first keeps integer division from
        // dropping the fraction.
        int progress = seekBar.getProgress();

        // 已完成的进度条
        int progressEnd = progress * width / 100;
        canvas.drawLine(0, centerY, progressEnd, centerY, progressPaint);

        // 剩余的进度条
        canvas.drawLine(progressEnd, centerY, width, centerY, remainderPaint);
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
