/*
 * Tab layout whose tab selection can be vetoed per position through a replaceable predicate.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class InterceptTabLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ToastDisableTabLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The default predicate always returns true, so every tab is selectable until this is
     * replaced.
     */
    var disableClickPositionListener: (TabLayout, Int) -> Boolean = { tl, p ->
        isPositionClickable(tl, p)
    }

    private fun isPositionClickable(tabLayout: TabLayout, position: Int): Boolean = true

    override fun selectTab(tab: Tab?) {
        // A null tab throws here; a false result drops the selection silently.
        if (disableClickPositionListener(this, tab!!.position)) {
            super.selectTab(tab)
        }
    }
}
