// Stand-in for the tool row of the maker's common-view library (com.welmerix.common.view.navigation),
// which no registry serves: a horizontal row of the tool views it holds; a tap on one reports its position.
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import listener.ProgressListener;

public class NavigationLayout extends LinearLayout {
    private ProgressListener listener;

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnNavigationClickListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Each tool view carries its tool number as its tag; a layout writes it as android:tag text. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getTag() instanceof String) {
            child.setTag(Integer.valueOf((String) child.getTag()));
        }
        child.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProgress(indexOfChild(v));
            }
        });
    }
}
