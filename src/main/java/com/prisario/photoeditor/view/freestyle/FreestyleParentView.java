/*
 * A plain FrameLayout with the two standard constructors. It adds no drawing or touch behaviour of
 * its own, and lays out its children as any FrameLayout does.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The collage itself: the canvas, frame, drawing and sticker layers stacked at the size of the
 * chosen ratio. Drawing it draws the whole collage (the share picture is made this way).
 */
public class FreestyleParentView extends FrameLayout {
    public FreestyleParentView(Context context) {
        this(context, null);
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
