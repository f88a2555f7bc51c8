// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt: no ad is ever
// requested or shown; every load reports "no fill" through the callbacks the code passes.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame a native ad would be drawn in; none ever is. */
public final class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
