/*
 * Sizes a view as an exact square cut from the smaller of the two incoming pixel sizes. The
 * fraction kept depends on how large that side is after DensityUtils.px2dp: 0.95 in the smallest
 * tier, 0.80 in the middle tier, and the configured ratio above that. Both returned specs are
 * EXACTLY at the same size.
 */
package com.welmerix.common.view.square;

import android.app.Application;
import android.view.View;

import ads2.AppContext;
import com.prisario.videoeditor.utils.DensityUtils;

public class DefaultSquareSizeStrategy implements SquareStrategyFactory.SizeStrategy{
    private final float ratio;

    DefaultSquareSizeStrategy(float ratio) {
        // A zero or negative ratio falls back to 1, so the top tier keeps the full side instead of
        // shrinking the view to nothing.
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public int[] computeSize(int widthMeasureSpec, int heightMeasureSpec) {
        // The callers pass measured pixel sizes here, not packed specs, so the minimum is a plain
        // pixel length.
        int min = Math.min(widthMeasureSpec, heightMeasureSpec);
        Application application = AppContext.getInstance().getApplication();
        int size = (int)DensityUtils.px2dp(application, min);
        // Small sizes (in dp) get a fixed shrink factor, larger ones the configured ratio
        float r = min;
        if (size < 240) {
            r *= 0.95f;
        } else if (size < 300) {
            r *= 0.80f;
        } else {
            r *= ratio;
        }
        // The cast truncates. For example, a 400 px side whose converted size is 200 falls in the
        // first tier: 400 × 0.95 = 380.
        int cell = (int) r;

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY);
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }
}
