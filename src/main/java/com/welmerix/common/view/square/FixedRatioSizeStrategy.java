// Stand-in for a size strategy of the maker's common-view library (com.welmerix.common.view.square),
// which the tree lacks: keeps the measured width and makes the height width * ratio (1: a square).
package com.welmerix.common.view.square;

import android.view.View;

/**
 * Takes the measured width as given and derives the height from it. The height passed in is not
 * used.
 */
class FixedRatioSizeStrategy implements SquareStrategyFactory.SizeStrategy {
    private final float ratio;

    FixedRatioSizeStrategy(float ratio) {
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public int[] computeSize(int width, int height) {
        // Width spec first, then height, both EXACTLY. The height is truncated: width 301 with
        // ratio 0.5 gives 150.5, so 150.
        return new int[]{View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY)};
    }
}
