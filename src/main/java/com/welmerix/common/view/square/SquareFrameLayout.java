package com.welmerix.common.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A FrameLayout whose size is computed in {@link #onMeasure(int, int)} by a
 * {@link SquareStrategyFactory.SizeStrategy} configured through its attributes.
 */
public class SquareFrameLayout extends FrameLayout {
    private SquareStrategyFactory.SizeStrategy sizeStrategy;

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sizeStrategy = SquareStrategyFactory.fromAttributes(context, attrs);
    }

    /** Replaces the strategy of the attributes (a cell sized for its theme's preview ratio). */
    public void setSquare(SquareStrategyFactory.SizeStrategy sizeStrategy) {
        this.sizeStrategy = sizeStrategy;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeStrategy != null) {
            // Resolve the incoming specs to a concrete size first, so the strategy reads real
            // pixels from getMeasuredWidth/Height.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            final int[] dimens = sizeStrategy.computeSize(getMeasuredWidth(), getMeasuredHeight());
            // Measure again with the strategy's specs, so children are measured against the final
            // size.
            super.onMeasure(dimens[0], dimens[1]);
        } else {
            // With no strategy this behaves like a plain FrameLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
