package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable
import com.google.android.material.tabs.TabLayout
import r0.c_2
import s0.b_2

// Sets the loaded drawable as the tab icon while the tab is still attached to its layout.
class TabIconTarget(private val tab: TabLayout.Tab) : c_2<Drawable>() {
    /**
     * Shows the error drawable, which may be null, only while the tab is attached.
     */
    override fun c(errorDrawable: Drawable?) {
        if (tab.parent != null) tab.setIcon(errorDrawable)
    }

    override fun h(resource: Drawable, transition: b_2<in Drawable>?) {
        if (tab.parent != null) tab.setIcon(resource)
    }
}
