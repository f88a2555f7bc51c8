/*
 * A Material TabLayout that runs an optional per-tab callback each time a tab is added and turns
 * off the long-press tooltip on every tab's view.
 */
package com.welmerix.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class ExtendTabLayout extends TabLayout {
    private TabConfigurationStrategy configurationStrategy;

    public ExtendTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // The callback runs only after super.addTab, so the tab is already in the layout at the
        // given position.
        super.addTab(tab, position, setSelected);

        if (configurationStrategy != null) {
            configurationStrategy.onConfigureTab(tab, position);
        }

        // Hide tooltips
        tab.view.setLongClickable(false);
        // This runs after the callback, so any tooltip text the callback sets is cleared again.
        tab.view.setTooltipText(null);
    }

    /**
     * Set a {@link TabConfigurationStrategy} to control the initialization of tabs.
     */
    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        // Only tabs added after this call are configured; existing tabs stay as they are. Passing
        // null turns the callback off.
        configurationStrategy = strategy;
    }

    // Allows configuration of tabs
    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }
}
