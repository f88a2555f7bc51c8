/*
 * Both constructors lead into the two-argument one, which sets a click listener that opens
 * GiftActivity on page 0, the apps page, from this view's context.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.appwall.display.GiftActivity;

/**
 * The gift wall's entry on a screen (Settings): a frame holding its icon, which opens the gift
 * wall when tapped.
 */
public class AppWallAnimLayout extends FrameLayout {

    public AppWallAnimLayout(Context context) {
        this(context, null);
    }

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> GiftActivity.start(getContext(), 0));
    }
}
