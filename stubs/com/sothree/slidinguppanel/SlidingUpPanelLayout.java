// Stand-in for AndroidSlidingUpPanel (com.sothree.slidinguppanel), whose served build needs the old
// support library: a plain layout whose second child is a panel at the bottom, showing mPanelHeight
// of it when collapsed, all of it when expanded, none when hidden. The field names are the ones the
// app sets through reflection.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's, this panel cannot be dragged: it moves only on a layout after mSlideState
 * changes.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    private int mPanelHeight;
    private PanelState mSlideState = PanelState.COLLAPSED;
    private Drawable mShadowDrawable;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    /**
     * attrs go only to ViewGroup: unlike the library, no XML panel height or shadow is read, so
     * mPanelHeight stays 0 until set.
     */
    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? height - mPanelHeight : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            main.layout(0, 0, width, main.getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            int top = panelTop(height);
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }

    private int panelTop(int height) {
        switch (mSlideState) {
            case EXPANDED:
                return 0;
            case ANCHORED:
                return height / 2;
            case HIDDEN:
                return height;
            default:
                return height - mPanelHeight;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && getChildCount() > 1) {
            int top = getChildAt(1).getTop();
            mShadowDrawable.setBounds(0, top - mShadowDrawable.getIntrinsicHeight(), getWidth(), top);
            mShadowDrawable.draw(canvas);
        }
    }
}
