/*
 * A rounded image that is measured with the width's constraint used for both sides.
 */
package com.prisario.videoeditor.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A square image with rounded corners: the width decides both sides.
 */
public class SquareAngleImageView extends RoundAngleImageView {

    public SquareAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec turns an exact width of 120 px into a 120 px
        // height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
