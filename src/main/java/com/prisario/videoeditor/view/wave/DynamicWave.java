/*
 * Draws one closed shape: a sine line across the width at a height set by the progress, closed
 * along the bottom edge. The motion is self-driven: each draw advances the phase and requests the
 * next frame until the fill is empty or full or the view is hidden.
 */
package com.prisario.videoeditor.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The export progress as water rising in the view: a moving wave whose level is the percentage
 * (0..100).
 */
public class DynamicWave extends View {

    private int progress;
    private float phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#CCFFC107"));
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 120 draws as full.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The level falls from the bottom as progress rises: h 200 and progress 25 put it at 150.
        float level = h * (1 - progress / 100f);
        float amplitude = h / 20f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the width, sampled every 4 px, with an amplitude of a
            // twentieth of the height, so 10 px for h 200.
            path.lineTo(x, level + (float) (amplitude * Math.sin(2 * Math.PI * x / w + phase)));
        }
        // Closes down the right side even when the last sample fell short of the width.
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        // The wave moves while the view is shown and something is left to fill.
        if (progress > 0 && progress < 100 && isShown()) {
            phase += 0.15f;
            // Asks for another draw on the next frame, so drawing itself drives the loop; once it
            // stops, only a new setProgress or invalidate starts it again.
            postInvalidateOnAnimation();
        }
    }
}
