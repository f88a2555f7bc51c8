/*
 * Tab layout that keeps long-press tooltips off its tabs by clearing their tooltip text. It does
 * this after a tab is created and after the label layout, icon tint or text colors change.
 * TooltipSuppressingTab also clears it inside each Tab setter. Tabs come from a pool shared by
 * every instance, so released tabs are reused across layouts.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.TooltipCompat
import androidx.core.util.Pools
import com.google.android.material.tabs.TabLayout

/**
 * 禁止长按弹出toast的tab
 */
open class ToastDisableTabLayout : TabLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Callers run this after their super call, so it acts on the tab views as super left them.
     */
    fun updateTabTooltips() {
        // Update tooltips for all tabs
        for (i in 0 until tabCount) {
            getTabAt(i)?.view?.let { tabView -> TooltipCompat.setTooltipText(tabView, null) }
        }
    }

    override fun newTab(): Tab {
        return super.newTab().also { tab ->
            TooltipCompat.setTooltipText(tab.view, null)
        }
    }

    override fun createTabFromPool(): Tab {
        // An empty pool creates a TooltipSuppressingTab; reused tabs are whatever was released.
        return tabPool.acquire() ?: TooltipSuppressingTab()
    }

    override fun releaseFromTabPool(tab: Tab?): Boolean {
        // A null tab throws; release returns false when the pool already holds 16.
        return tabPool.release(tab!!)
    }

    override fun setInlineLabel(inline: Boolean) {
        // Tooltips are cleared only when the value actually changes.
        if (isInlineLabel != inline) {
            super.setInlineLabel(inline)
            // Update tooltips for all tabs
            for (i in 0 until tabCount) {
                getTabAt(i)?.view?.let { tabView -> TooltipCompat.setTooltipText(tabView, null) }
            }
        } else {
            super.setInlineLabel(inline)
        }
    }

    override fun setTabIconTint(iconTint: ColorStateList?) {
        super.setTabIconTint(iconTint)
        updateTabTooltips()
    }

    override fun setTabTextColors(textColor: ColorStateList?) {
        super.setTabTextColors(textColor)
        updateTabTooltips()
    }

    /** 禁止长按tab弹出toast的tab */
    class TooltipSuppressingTab : Tab() {
        /**
         * Each setter clears the tooltip after super, so the clearing applies to the view as
         * updated.
         */
        override fun setContentDescription(contentDesc: CharSequence?): Tab {
            return super.setContentDescription(contentDesc).also { tab ->
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }

        override fun setCustomView(view: View?): Tab {
            return super.setCustomView(view).also { tab ->
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }

        override fun setIcon(icon: Drawable?): Tab {
            return super.setIcon(icon).also { tab ->
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }

        override fun setTabLabelVisibility(mode: Int): Tab {
            return super.setTabLabelVisibility(mode).also { tab ->
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }

        override fun setText(text: CharSequence?): Tab {
            return super.setText(text).also { tab ->
                TooltipCompat.setTooltipText(tab.view, null)
            }
        }
    }

    companion object {
        /**
         * The companion pool is shared across all instances and is synchronized for use from
         * several threads; it holds up to 16 tabs.
         */
        private val tabPool = Pools.SynchronizedPool<Tab>(16)
    }
}
