/*
 * Replaces the height spec in onMeasure. Without a strategy, it passes the width spec for both
 * sides, so the height follows the width. With a strategy, it first takes the default size from
 * the given specs and hands that width and height to computeSize. It then measures the layout with
 * the two returned values as the width and height specs.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmerix.common.view.square.SquareStrategyFactory;

/**
 * ConstraintLayout that is as tall as it is wide (a grid cell), or sized by the strategy set from
 * code (setSquare), for example the aspect ratio of the cell's material.
 */
public class SquareConstraintLayout extends ConstraintLayout {

    private SquareStrategyFactory.SizeStrategy square;

    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(SquareStrategyFactory.SizeStrategy square) {
        this.square = square;
        // A new strategy changes the size, so a fresh measure pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square != null) {
            // Sets the measured size first so getMeasuredWidth and getMeasuredHeight can feed
            // computeSize; super.onMeasure then sets the final size.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int[] size = square.computeSize(getMeasuredWidth(), getMeasuredHeight());
            super.onMeasure(size[0], size[1]);
            return;
        }
        // The width decides both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
