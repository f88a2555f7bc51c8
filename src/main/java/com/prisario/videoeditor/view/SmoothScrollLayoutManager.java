/*
 * Grid layout manager that notifies an optional listener after each completed layout pass,
 * swallows exceptions thrown while laying out children, and smooth-scrolls to a position more
 * slowly than the default scroller.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends GridLayoutManager {
    public SmoothScrollLayoutManager(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 自定义的接口，当RecyclerView的布局生成完成时调用
    public GridLayoutManagerNoAnimate.LayoutCompletedListener completedListener = null;

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        // Called after super, so the listener runs once the layout state is final.
        if (completedListener != null) {
            completedListener.onLayoutCompleted();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // layout exceptions are only logged
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SmoothScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    // 返回：滑过1px时经历的时间(ms)。
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 480 dpi this is about 0.31 ms, so a 1000 px
                        // scroll takes roughly 312 ms, six times slower than
                        // LinearSmoothScroller's default of 25 over densityDpi.
                        return 150f / displayMetrics.densityDpi;
                    }
                };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
