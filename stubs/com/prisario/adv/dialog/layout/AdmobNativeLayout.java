// Stand-in for the maker's ad library (com.prisario.adv), which is not rebuilt: its containers stay empty
// and report that no ad came, so every screen and flow that waits on an ad goes on.
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame a native ad's views would be laid out in. */
public class AdmobNativeLayout extends FrameLayout {

    public AdmobNativeLayout(Context context) {
        super(context);
    }

    public AdmobNativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
