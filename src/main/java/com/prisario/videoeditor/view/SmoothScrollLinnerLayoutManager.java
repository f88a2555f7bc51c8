/*
 * Linear layout manager whose smoothScrollToPosition uses its own LinearSmoothScroller with a
 * fixed per-pixel speed; the constructors pass their arguments straight to LinearLayoutManager.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

//平滑滚动
public class SmoothScrollLinnerLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinnerLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLinnerLayoutManager(Context context, int orientation,
                                           boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothScrollLinnerLayoutManager(Context context, AttributeSet attrs,
                                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    // 返回：滑过1px时经历的时间(ms)。
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // At 480 dpi this is about 0.042 ms per pixel, so a 1000 px scroll takes
                        // roughly 42 ms, a little faster than the library default of 25 over
                        // densityDpi.
                        return 20f / displayMetrics.densityDpi;
                    }
                };
        // The scroller targets an adapter position and runs on this manager's RecyclerView once it
        // is started.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
