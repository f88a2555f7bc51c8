// Stand-in for a size strategy of the maker's common-view library (com.welmerix.common.view.square),
// which the tree lacks: keeps the measured height and makes the width height * ratio.
package com.welmerix.common.view.square;

import android.view.View;

class RatioSizeStrategy implements SquareStrategyFactory.SizeStrategy {
    private final float ratio;

    RatioSizeStrategy(float ratio) {
        // A ratio of zero or below falls back to 1, which gives a square.
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public int[] computeSize(int width, int height) {
        // Width spec first, then height, both EXACTLY. The width is truncated: height 500 with
        // ratio 0.75 gives 375. The width argument is ignored.
        return new int[]{View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)};
    }
}
