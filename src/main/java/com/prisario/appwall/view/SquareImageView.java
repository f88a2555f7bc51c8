/*
 * Lets the parent measure the width as for any ImageView, then overrides the height with the width
 * times the ratio, truncated. setRatio requests a new layout only when the ratio actually changes.
 */
package com.prisario.appwall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height follows its width by a ratio (1 by default: a square; 0.5: half as high,
 * as for a gift's poster).
 */
public class SquareImageView extends AppCompatImageView {
    private float ratio = 1f;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is ignored, e.g. a width of 300 with ratio 0.5 gives a height of 150,
        // whatever the parent allows.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
