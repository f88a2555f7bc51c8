// Stand-in for the photo editor's banner ad view, part of the ad SDK that is not rebuilt: it stays
// empty and shows nothing, so the screen's layout around it goes on as if no banner came.
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.OnViewSizeChangeListener;

/** The banner slot over the collage tools: no banner is ever placed in it. */
public class BannerAdsViewGroup extends FrameLayout {
    private OnViewSizeChangeListener sizeListener;

    public BannerAdsViewGroup(Context context) {
        super(context);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onViewSizeChanged(w, h);
        }
    }
}
