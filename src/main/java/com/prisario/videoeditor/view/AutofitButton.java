/*
 * A button that measures its text plus horizontal padding after each draw and shrinks the text
 * size in proportion when that total exceeds the button width.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

public class AutofitButton extends AppCompatButton {

    public AutofitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fitting happens after drawing, so setTextSize triggers another layout and draw pass that
        // measures with the smaller size.
        autofitText();
    }

    private void init(Context c, AttributeSet attrs) {

    }

    // Shrinks the text size so the text plus padding fits in the button width.
    private void autofitText() {
        Paint paint = getPaint();
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());

        float textWidth = paint.measureText(getText().toString());
        textWidth += getPaddingLeft() + getPaddingRight();

        if (textWidth > getWidth()) {
            // Example: width 200 with text plus padding 250 gives ratio 0.8, so 30px text becomes
            // floor(24.0) = 24px. The padding is not scaled, so a later pass may shrink the text
            // again.
            float ratio = getWidth() / textWidth;
            float textSize = getTextSize() * ratio;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.floor(textSize));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Forces a redraw, so autofitText runs again against the new width.
        invalidate();
    }
}
