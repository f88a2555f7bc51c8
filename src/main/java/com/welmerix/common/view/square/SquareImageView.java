/*
 * An AppCompatImageView whose size comes from the strategy named in its XML attributes. onMeasure
 * stores the parent's default width and height, reads them back as pixels for the strategy, then
 * measures the image again with the strategy's width and height specs. The drawable is therefore
 * scaled into the strategy's box rather than the parent's.
 */
package com.welmerix.common.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose size is computed in {@link #onMeasure(int, int)} by a
 * {@link SquareStrategyFactory.SizeStrategy} configured through its attributes.
 */
public class SquareImageView extends AppCompatImageView {
    private final SquareStrategyFactory.SizeStrategy sizeStrategy;

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        sizeStrategy = SquareStrategyFactory.fromAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeStrategy != null) {
            // A minimum of 0 means an UNSPECIFIED dimension reaches the strategy as 0, while
            // AT_MOST and EXACTLY pass their size.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

            final int[] dimens = sizeStrategy.computeSize(getMeasuredWidth(), getMeasuredHeight());
            // The strategy's specs replace the incoming ones for the final measurement of the
            // image.
            super.onMeasure(dimens[0], dimens[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
