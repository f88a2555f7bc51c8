/*
 * A horizontal slider for picking a text scale from 0.5 to 2.0, labelled 50, 100 and 200 under the
 * start, middle and end of its track. A size change sets the track width and puts the round
 * indicator in the middle. Touches move the indicator, and each down, move or up recomputes the
 * scale from its x position and passes it to the listener. The last value sent stays in
 * currentScale for getCurrenScale.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.DensityUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import media.moviestudio.video.maker.R;


public class TextSizePickerView extends View {

    private Paint linePaint, indicatorPaint, textPaint;
    private int viewWidth, viewHeight;
    private float top;
    private float currentScale;
    private int paddingStart;
    private int indicatorRadius, indicatorOuterRadius;
    private int indicatorX, indicatorY;
    private int usableWidth;
    private TextSizeChangeListener listener;
    private String startText = "50", centerText = "100", endText = "200";
    private int baseLineColor, progressLineColor, attrColor;

    public TextSizePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizePickerView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initAttributes(context, defStyleAttrs);
    }

    /**
     * Only x decides: the touch must lie strictly between the two padded track ends, so a touch
     * exactly on an end counts as outside.
     */
    private boolean checkBound(int ex, int ey) {
        AppLog.logDebug("checkBound", "ex==" + ex + ", ey==" + ey + ", paddingStart==" + paddingStart + ", width==" + viewWidth + ", height==" + viewHeight + ", indicatorRadius==" + indicatorRadius);
        return (ex > paddingStart) && (ex < viewWidth - paddingStart);
    }

    /**
     * Maps the indicator to a two-part scale, each quotient rounded up to two decimals. With a 332
     * px view and 16 px padding, usableWidth is 300 and the half-track 150: x = 16 gives 0.5 + 0/2
     * = 0.5, x = 91 gives 0.5 + 0.5/2 = 0.75, the middle x = 166 is not past center and gives 0.5
     * + 1.00/2 = 1.0, and x = 316 gives 300/150 = 2.0.
     */
    private float computeScale() {
        if (usableWidth == 0) {
            return 0f;
        }
        BigDecimal v1 = new BigDecimal(String.valueOf(indicatorX - paddingStart));
        BigDecimal v2 = new BigDecimal(String.valueOf(usableWidth / 2));
        BigDecimal scale = v1.divide(v2, 2, RoundingMode.UP);
        if (indicatorX > viewWidth / 2) {
            return scale.floatValue();
        }
        return 0.5f + scale.divide(new BigDecimal("2"), 2, RoundingMode.UP).floatValue();
    }

    private void initAttributes(Context context, int defStyleAttrs) {
        // This overload reads from the style resource passed as defStyleAttrs: index 0 is a color
        // and index 1 the inner indicator radius, falling back to 6 dp.
        TypedArray typedArray = context.obtainStyledAttributes(defStyleAttrs, R.styleable.textSizePickerAttrs);
        attrColor = typedArray.getColor(0, Color.WHITE);
        indicatorRadius = (int) typedArray.getDimension(1, getResources().getDimension(R.dimen.dp_6));
        typedArray.recycle();
        indicatorOuterRadius = (int) this.getResources().getDimension(R.dimen.dp_10);
        baseLineColor = this.getResources().getColor(R.color.white_alpha_50);
        progressLineColor = this.getResources().getColor(R.color.tabIndicate_color);
        paddingStart = (int) this.getResources().getDimension(R.dimen.dp_16);
        top = this.getResources().getDimension(R.dimen.dp_8);
        AppLog.logDebug("toppp", "top==" + top);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 3.0F));
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStrokeWidth(DensityUtils.dpToPx(context, 4.0F));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(progressLineColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(4);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_10));
    }

    public float getCurrenScale() {
        return currentScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onMeasure has stored a non-zero size.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        linePaint.setColor(baseLineColor);
        canvas.drawLine(paddingStart, viewHeight / 2, viewWidth - paddingStart, viewHeight / 2, linePaint);
        linePaint.setColor(progressLineColor);
        // The progress line runs from the track start to the indicator, over the grey base line.
        canvas.drawLine(paddingStart, viewHeight / 2, indicatorX, indicatorY, linePaint);
        indicatorPaint.setColor(Color.parseColor("#FF1D1D1D"));
        // The dark outer disc goes down before the white inner one, so the white one stays on top
        // and a ring shows around it.
        canvas.drawCircle(indicatorX, indicatorY, indicatorOuterRadius, indicatorPaint);
        indicatorPaint.setColor(Color.WHITE);
        canvas.drawCircle(indicatorX, indicatorY, indicatorRadius, indicatorPaint);

        // Labels sit below the track: the start label is left-aligned to the track start, the
        // center one centered on the view, the end one right-aligned to the track end.
        canvas.drawText(startText, 0 + paddingStart, viewHeight / 2 + textPaint.measureText(centerText) / 2 + top + 10, textPaint);
        canvas.drawText(centerText, viewWidth / 2 - textPaint.measureText(centerText) / 2, viewHeight / 2 + textPaint.measureText(centerText) / 2 + top + 10, textPaint);
        canvas.drawText(endText, viewWidth - paddingStart - textPaint.measureText(endText), viewHeight / 2 + textPaint.measureText(endText) / 2 + top + 10, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        usableWidth = w - paddingStart * 2;
        indicatorX = w / 2;
        indicatorY = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        // Touches outside the track are consumed but move nothing and reach no listener, except
        // ACTION_UP, which ends at the nearest end of the track.
        if (!checkBound(ex, ey)) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                return true;
            }
            ex = Math.max(paddingStart, Math.min(ex, viewWidth - paddingStart));
        }
        indicatorX = ex;
        indicatorY = viewHeight / 2;
        // currentScale is recomputed only while a listener is set; a down reports onScaleStart
        // before its first value.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onScaleStart();
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // On up, onScaleEnd is called before the final value is sent.
            if (listener != null) {
                listener.onScaleEnd();
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (listener != null) {
                currentScale = computeScale();
                listener.onScaleChanged(currentScale);
            }
        }
        // Other actions, such as cancel, still move and redraw the indicator but notify nothing;
        // returning true keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    public void setTextSizeChangeListener(TextSizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Scale values come from computeScale, from 0.5 to 2.0.
     */
    public interface TextSizeChangeListener {
        void onScaleStart();

        void onScaleEnd();

        void onScaleChanged(float scale);
    }


}
