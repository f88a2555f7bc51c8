/*
 * A FrameLayout whose one extra step sets centre gravity on the collage view's layout params.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The room the collage has on screen: it holds the collage in its middle, so a collage scaled
 * down to fit stays centred.
 */
public class FreestyleSpaceView extends FrameLayout {
    public FreestyleSpaceView(Context context) {
        this(context, null);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachParent(FreestyleParentView parentView) {
        // The collage view must already hold FrameLayout layout params, or the cast fails. Calling
        // setLayoutParams again makes the gravity change take effect in the next layout.
        LayoutParams params = (LayoutParams) parentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        parentView.setLayoutParams(params);
    }
}
