/*
 * Maps a type code and a ratio to the SizeStrategy that the square views call from onMeasure. The
 * values come either from code or from the SquareView styleable attributes.
 */
package com.welmerix.common.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import media.moviestudio.video.maker.R;

public class SquareStrategyFactory {
    public static SizeStrategy createStrategy(int type, float ratio) {
        switch (type) {
            case 0:
                return new FixedRatioSizeStrategy(ratio);
            case 1:
                return new RatioSizeStrategy(ratio);
            default:
                // Any type other than 0 or 1 gets DefaultSquareSizeStrategy.
                return new DefaultSquareSizeStrategy(ratio);
        }
    }


    public static SizeStrategy fromAttributes(Context context, AttributeSet attrs) {
        // Without attributes, or with squareType unset, type 0 and ratio 1 are used, so the first
        // branch is the default.
        int type = 0;
        float ratio = 1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);

            type = a.getInt(R.styleable.SquareView_squareType, 0);
            ratio = a.getFloat(R.styleable.SquareView_squareRatio, 1.0f);

            // Both values are read before the array is recycled; it is not touched afterwards.
            a.recycle();
        }

        return SquareStrategyFactory.createStrategy(type, ratio);
    }

    public interface SizeStrategy {
        /**
         * Receives two ints and returns a two-element array whose entries the views pass to
         * super.onMeasure as width and height specs.
         */
        int[] computeSize(int widthMeasureSpec, int heightMeasureSpec);
    }
}
