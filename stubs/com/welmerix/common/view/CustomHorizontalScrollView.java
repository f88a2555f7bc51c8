// Stand-in for the horizontal scroll view of the maker's common-view library (com.welmerix.common.view),
// which no registry serves: Android's HorizontalScrollView with the two scrolls its callers use.
package com.welmerix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Jumps to the far end, so the user sees there is more to scroll. */
    public void scrollToEnd() {
        scrollTo(getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth()), 0);
    }

    /** Slides back to the start over the given time. */
    public void smoothScrollBack(long duration) {
        android.animation.ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).setDuration(duration).start();
    }
}
