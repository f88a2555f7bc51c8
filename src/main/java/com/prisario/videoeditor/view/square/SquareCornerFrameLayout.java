/*
 * Measures the frame as a square whose side follows the width, keeping everything else
 * CornerFrameLayout does.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CornerFrameLayout that is always as tall as it is wide.
 */
public class SquareCornerFrameLayout extends CornerFrameLayout {

    public SquareCornerFrameLayout(Context context) {
        super(context);
    }

    public SquareCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handing the width spec in as the height spec too means an exact width of 300 px also yields
     * an exact height of 300 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width decides both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
