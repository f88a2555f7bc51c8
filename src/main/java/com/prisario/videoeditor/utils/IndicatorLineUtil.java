/*
 * Reaches into a TabLayout's first child, the strip that holds the tab views, and rewrites each
 * tab's padding and layout params in pixels converted from dp. Every tab gets an equal width
 * through weight 1, and its margins inset the tab so the indicator drawn under it is narrower.
 */
package com.prisario.videoeditor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows a TabLayout's indicator line: each tab gets the given start and end margins (dp), so the
 * line drawn under it is shorter than the tab, and the given horizontal padding (dp).
 */
public class IndicatorLineUtil {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip, int paddingDip) {
        // Only tabs already in the strip are changed; tabs added later keep their default params.
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        float density = tabs.getResources().getDisplayMetrics().density;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // dp times density, truncated: 12 dp at density 2.75 gives 33 px.
            int padding = (int) (paddingDip * density);
            tab.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            params.leftMargin = (int) (leftDip * density);
            params.rightMargin = (int) (rightDip * density);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
