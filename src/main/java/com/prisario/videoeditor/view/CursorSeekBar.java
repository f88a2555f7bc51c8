/*
 * A horizontal tick ruler for values from -25 to 25. Its 51 ticks are laid out around the view's
 * centre, and the current progress shifts the whole ruler under a thumb dot fixed at the middle.
 * Dragging turns finger movement into clamped progress and reports it to the ScrollListener as
 * user-made; animateToProgress sets it from code, optionally animated over 200 ms. Right-to-left
 * default locales reverse both drag direction and labels. When the styled boolean is on, ticks and
 * labels fade out away from a central band.
 */
package com.prisario.videoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;


import java.util.Locale;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;

public class CursorSeekBar extends View {

    private int tickTop;
    private int tickLength;
    private int tickStroke;
    private int tickGap;
    /**
     * Ticks run from index 0 to 50 with index 25 at the centre; tickPositions is sized from this
     * count.
     */
    private int tickCount = 51;
    private float[] tickPositions = new float[tickCount];
    private int thumbHeight;
    private int thumbRadius;
    private int measuredWidth;
    private int measuredHeight;
    private Paint tickPaint;
    private TextPaint textPaint;
    private String currentLabel;
    private int textColor;
    /**
     * The distance from the centre to the outermost tick, 25 steps; progress of plus or minus 25
     * shifts the ruler by exactly this much.
     */
    private float halfRange;
    /**
     * Edges of the fully opaque band, ten steps either side of the centre, set in
     * updateTickLayout.
     */
    private float highlightStart;
    private float highlightEnd;
    private float lastTouchX;
    private ScrollListener listener;
    private ObjectAnimator progressAnimator;
    private Rect textBounds = new Rect();

    private boolean highlightEnabled;
    /**
     * Both scrollByDelta and animateToProgress clamp this to the range -25 to 25.
     */
    private float progress = 0f;

    public CursorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.styleableBoolean);
        // Index 0 of that styleable turns the fading highlight on; off means every tick uses the
        // solid text color.
        highlightEnabled = a.getBoolean(0, false);
        a.recycle();
        setBackground(null);

        tickTop = DensityUtils.dpToPx(context, 15.0F);
        tickLength = DensityUtils.dpToPx(context, 20.0F);
        tickStroke = DensityUtils.dpToPx(context, 1.5f);
        tickGap = DensityUtils.dpToPx(context, 8.0F);
        thumbHeight = DensityUtils.dpToPx(context, 14.0F);
        thumbRadius = DensityUtils.dpToPx(context, 2.5f);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(tickStroke);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(tickStroke);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.spToPx(context, 10f));
        textColor = getResources().getColor(R.color.vm_text_color);
    }

    private void updateTickLayout() {
        // The centre tick anchors the others, each one step (gap plus stroke) further out; e.g.
        // with a 19px step, index 24 sits at centre - 19 and index 0 at centre - 475.
        tickPositions[25] = measuredWidth / 2f;
        for (int i = 0; i < tickCount; i++) {
            if (i < 25) {
                tickPositions[i] = tickPositions[25] - (25 - i) * (tickGap + tickStroke);
            } else if (i > 25) {
                tickPositions[i] = tickPositions[25] + (i - 25) * (tickGap + tickStroke);
            }
        }
        halfRange = 25 * (tickGap + tickStroke);
        highlightStart = measuredWidth / 2f - 10 * (tickGap + tickStroke);
        highlightEnd = measuredWidth / 2f + 10 * (tickGap + tickStroke);
    }

    /**
     * Reads the default locale, not this view's resolved layout direction.
     */
    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private void scrollByDelta(float deltaX) {
        // Dragging left raises progress. E.g. with halfRange 475, a 19px left drag adds 19 * 50 /
        // 475 = 2, which onDraw turns into a 38px shift, twice the finger distance; RTL flips the
        // sign.
        progress += (-deltaX / 2f / halfRange * 100) * (isRtl() ? -1 : 1);
        if (progress < -25) progress = -25;
        if (progress > 25) progress = 25;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }

    private void setPaintColor(float posX) {
        if (!highlightEnabled) {
            tickPaint.setColor(textColor);
            textPaint.setColor(textColor);
            return;
        }
        // The fade zone extends a quarter of halfRange beyond each edge of the band.
        float denominator = halfRange / 4;

        float alpha = 0f;
        if (posX <= highlightStart - denominator) {
            // fully transparent outside the fade zone
        } else if (highlightStart - denominator < posX && posX < highlightStart) {
            // Inside the zone alpha rises from 0 at its outer edge toward 0.5 at the band edge,
            // then jumps to 1 in the band; e.g. halfway through the zone gives (1 - 0.5) / 2 =
            // 0.25.
            alpha = (1f - Math.abs(highlightStart - posX) / denominator) / 2;
        } else if (highlightStart <= posX && posX <= highlightEnd) {
            alpha = 1f;
        } else if (highlightEnd < posX && posX < highlightEnd + denominator) {
            alpha = (1f - Math.abs(posX - highlightEnd) / denominator) / 2;
        }
        // Keeps the text color's RGB and replaces only its alpha.
        int color = Color.argb((int) (alpha * 255), Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        tickPaint.setColor(color);
        textPaint.setColor(color);
    }

    /**
     * Used as the animator's setter; unlike scrollByDelta it does not notify the listener.
     */
    @SuppressLint("AnimatorKeep")
    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void animateToProgress(float targetProgress, boolean animated) {
        // The target is clamped like drag input, so the animator never leaves the range.
        if (targetProgress < -25) targetProgress = -25;
        if (targetProgress > 25) targetProgress = 25;
        if (animated) {
            // A custom Property gives the animator direct access to the private field and setter,
            // with no name lookup.
            progressAnimator = ObjectAnimator.ofFloat(this, new Property<CursorSeekBar, Float>(Float.class, "progress") {
                @Override
                public Float get(CursorSeekBar view) {
                    return view.progress;
                }

                @Override
                public void set(CursorSeekBar view, Float value) {
                    view.setProgress(value);
                }
            }, progress, targetProgress);
            progressAnimator.setDuration(200);
            progressAnimator.start();
            // The listener hears the final target at once with fromUser false, before the
            // animation has finished.
            if (listener != null) {
                listener.onProgressChanged(this, targetProgress, false);
            }
        } else {
            setProgress(targetProgress);
            if (listener != null) {
                listener.onProgressChanged(this, targetProgress, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < tickCount; i++) {
            // E.g. progress 5 with halfRange 475 moves every tick 95px left (right in RTL), so the
            // tick labelled 5 lands under the centre thumb.
            float x = tickPositions[i] - progress / 25 * halfRange * (isRtl() ? -1 : 1);
            setPaintColor(x);
            // Every fifth tick is a full-length, labelled major tick; the others are half length
            // and centred in the tick band.
            if (i % 5 == 0) {
                currentLabel = String.valueOf(isRtl() ? (25 - i) : (i - 25));
                textPaint.getTextBounds(currentLabel, 0, currentLabel.length(), textBounds);
                // The baseline centres the label's bounds height within the strip above the ticks.
                canvas.drawText(currentLabel, x, tickTop - (tickTop - textBounds.height()) / 2f, textPaint);
                canvas.drawLine(x, tickTop, x, tickTop + tickLength, tickPaint);
            } else {
                canvas.drawLine(x, tickTop + tickLength / 4f, x, tickTop + tickLength * 3 / 4f, tickPaint);
            }
        }

        // The thumb uses the primary color and never moves; only the ruler shifts beneath it.
        tickPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        float middle = getWidth() / 2f;
        float thumbTop = tickTop + tickLength + thumbHeight / 2f;
        canvas.drawCircle(middle, thumbTop, thumbRadius, tickPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is fixed at 30 steps whatever the parent offers, so only ticks within 15 steps
        // of the centre fall inside the view.
        measuredWidth = 30 * (tickGap + tickStroke);
        measuredHeight = tickTop + tickLength + thumbHeight;
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Tick positions depend on the measured width, so they are rebuilt on every measure.
        updateTickLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (listener != null) {
                    listener.onTouchStart(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Uses the delta from the previous event, so each move applies only the new
                // movement.
                scrollByDelta(event.getX() - lastTouchX);
                lastTouchX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchEnd(this);
                }
                break;
        }
        // Always consumes, so this view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser);

        void onTouchStart(CursorSeekBar seekBar);

        void onTouchEnd(CursorSeekBar seekBar);
    }
}
