/*
 * Keeps a horizontal list of selectable entries and a TabLayout of page titles in sync in both
 * directions. pageStarts holds each tab's first list index, not counting the header. Tapping a tab
 * scrolls the list to that page's start. While the user drags, StateOnScrollListener selects the
 * tab whose range covers the first fully visible item. The tabSelecting and scrolling flags keep
 * each direction from re-triggering the other. An item selected before the adapter exists is
 * stored and applied later by scrollToPendingItem. onViewCreated sets up layoutManager, tabLayout
 * and onScrollListener, so it must run before the scroll and tab methods are used.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.utils.TabLayoutUtils
import java.util.Locale
import media.moviestudio.video.maker.R

/**
 * Subclasses supply one title and one ascending start per tab, plus the tab index of an entity;
 * when hasHeaderItem is true, adapter position 0 is a header, so adapter positions are list
 * indices plus one.
 */
abstract class BottomTabSelectFragment<B: ViewBinding, T, H : DownloadableAdapter<T, H>.DownloadHolder, A: DownloadableAdapter<T, H>> : BottomSelectFragment<B, T, H, A>() {
    protected var currentTabIndex = 0
    lateinit var layoutManager: LinearLayoutManager
    /**
     * True while code itself selects tabs, so onTabSelected does not scroll the list in response.
     */
    private var tabSelecting = false
    lateinit var onScrollListener: StateOnScrollListener
    lateinit var tabLayout: TabLayout
    private var tabTitles: List<String>? = null
    /**
     * Item requested before the list exists; scrollToPendingItem consumes it once and clears it.
     */
    private var pendingItem: T? = null

    abstract fun getTabTitles(): List<String>?
    abstract fun computePageStarts(): IntArray
    abstract fun getEntityPosition(entity: T): Int

    open fun refreshTabs() {
        populateTabs()
    }

    fun isTabSelecting(): Boolean = tabSelecting

    fun scrollToPendingItem(){
        pendingItem?.let {
            // Shifts the list index by one for the header so the result is an adapter position.
            val index = items.indexOf(it) + if (hasHeaderItem()) 1 else 0
            if (index != -1) {
                scrollToPosition(index)
            }
            pendingItem = null
        }
    }

    fun scrollToPosition(index: Int) {
        // Position 0 (the header) and below are ignored; index 1 scrolls to position 0 so the
        // header stays in view too.
        if(index<=0) return
        var position = if(index<2) 0 else index
        val first: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last: Int = layoutManager.findLastCompletelyVisibleItemPosition()
        // Scrolls only when the target is not already completely visible.
        if(position > last || first > position) {
            TabLayoutUtils.scrollToVisiblePosition(recyclerView, layoutManager, position)
        }
        val adjustment = if(hasHeaderItem()) 1 else 0
        // Removes the header offset again to read the item from the adapter's list.
        val item: T? = adapter.items[index-adjustment]
        if (item != null) {
            // Posted, so the tab is selected later on the UI thread rather than inside this call.
            tabLayout.post {
                selectTabAt(position = index, item= item)
            }
        }
    }

    private fun selectTabAt(position: Int, item: T){
        try {
            tabSelecting = true
            // Position 0 always maps to the first tab; otherwise the subclass maps the entity to
            // its tab.
            val idx = if (position == 0) {
                0
            } else {
                getEntityPosition(item)
            }
            tabLayout.getTabAt(idx)?.select()
        } finally {
            // Cleared in finally so a throwing getEntityPosition or select cannot leave tab-driven
            // scrolling switched off.
            tabSelecting = false
        }
    }

    open fun setPendingItem(item: T){
        pendingItem = item
    }

    open fun selectItem(item: T) {
        // The editor selects its pages' items while it starts, before their views exist: the item
        // then waits until the list is bound (scrollToPendingItem).
        if (!hasAdapter()) return setPendingItem(item)
        // selectedIndex is kept as an adapter position, header included.
        setSelectedIndex(items.indexOf(item) + if (hasHeaderItem()) 1 else 0)
        scrollToPosition(selectedIndex)
        adapter.refreshCheckState()
    }

    open fun hasHeaderItem(): Boolean {
        return true
    }
    open var pageStarts: IntArray = intArrayOf()

    override fun onViewCreated(view: View?, inflater: LayoutInflater?, bundle: Bundle?) {
        // Computed first because the tab and scroll listeners below index into it.
        pageStarts = computePageStarts()
        tabLayout = view!!.findViewById(R.id.theme_tab)

        recyclerView.setHasFixedSize(true)
        // Orientation 0 is horizontal.
        layoutManager = LinearLayoutManager(requireContext(), 0, false).apply {
            setItemPrefetchEnabled(true)
            initialPrefetchItemCount = 2
        }
        recyclerView.setItemViewCacheSize(4)
        recyclerView.layoutManager = layoutManager

        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // onResumeAction runs once on the next resume and is then cleared.
                if(event == Lifecycle.Event.ON_RESUME) {
                    onResumeAction?.let {
                        it.run()
                        onResumeAction = null
                    }
                }
            }
        })

        adapter.items = items

        val config = Configuration(requireContext().resources.configuration)
        config.setLocale(Locale.ENGLISH)
        requireContext().createConfigurationContext(config)
        tabLayout.visibility = 0

        adapter.callback = object : DownloadableAdapter.ItemCallback<T> {
            override fun onItemChosen(item: T) {
                onEntitySelected(item)
            }
        }

        tabLayout.setTabTextColors(
            resources.getColor(R.color.white_alpha_60),
            resources.getColor(R.color.white)
        )

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabIndex = tab.position
                // Scrolls only for a user tap. It does nothing while the user drags, because the
                // tab then follows the list, and nothing while code is selecting tabs.
                if (!onScrollListener.isScrolling() && !isTabSelecting()) {
                    val targetPosition =
                        if (currentTabIndex > 0) pageStarts[currentTabIndex]+1 else 0
                    AnalyticsTracker.track()
                    TabLayoutUtils.scrollToVisiblePosition(recyclerView, layoutManager, targetPosition)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        onScrollListener = StateOnScrollListener()
        recyclerView.addOnScrollListener(onScrollListener)
        // Runs after onScrollListener is assigned, because adding tabs can fire onTabSelected,
        // which reads it.
        refreshTabs()
        recyclerView.itemAnimator = null
    }

    open fun onEntitySelected(entity: T) {
        setSelectedIndex(items.indexOf(entity) + if (hasHeaderItem()) 1 else 0)
    }

    protected fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    private var selectedIndex = -1

    fun populateTabs() {
        tabLayout.removeAllTabs()

        val titles = getTabTitles()
        tabTitles = titles
        // Adding the first tab selects it and fires onTabSelected; the flag stops that from
        // scrolling the list.
        tabSelecting = true
        try {
            titles?.forEach {
                    tabLayout.addTab(
                    tabLayout.newTab().setText(it)
                )
            }
        } finally {
            tabSelecting = false
        }
    }

    inner class StateOnScrollListener: RecyclerView.OnScrollListener() {
        /**
         * Set when a drag starts and cleared only on idle; settling leaves it unchanged, so a
         * fling keeps the tabs in sync.
         */
        private var scrolling = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when(newState){
                RecyclerView.SCROLL_STATE_IDLE -> {
                    scrolling = false
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    scrolling = true
                }
            }
            AnalyticsTracker.track()
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // While the user drags, keep the selected tab in sync with the first fully visible item
            if(scrolling) {
                // A fully visible header at position 0 gives -1 here.
                val startFromHeader = layoutManager.findFirstCompletelyVisibleItemPosition() -
                        if (hasHeaderItem()) 1 else 0
                // While the header is the first fully visible item, the first tab is selected.
                if (startFromHeader == -1) {
                    if (currentTabIndex != 0) {
                        tabLayout.getTabAt(0)!!.select()
                    }
                    return
                }
                // The last tab's range has no end, so any item at or after its start keeps it.
                if (currentTabIndex == pageStarts.size - 1 && pageStarts[currentTabIndex] <= startFromHeader) return
                // Still inside the current tab's range, so no tab change is needed.
                if (pageStarts[currentTabIndex] <= startFromHeader && startFromHeader < pageStarts[currentTabIndex + 1]) return
                var tabIndex = 0
                var nextTabIndex = 1
                // Linear search for the tab whose range [pageStarts[tabIndex], pageStarts[nextTabIndex]) holds the
                // item; with starts 0, 10, 25, item 12 selects tab 1.
                while (nextTabIndex < pageStarts.size) {
                    if (pageStarts[tabIndex] <= startFromHeader && startFromHeader < pageStarts[nextTabIndex]) {
                        currentTabIndex = tabIndex
                        if (tabLayout.getTabAt(currentTabIndex) != null) {
                            tabLayout.getTabAt(currentTabIndex)?.select()
                        }
                        return
                    }
                    tabIndex++
                    nextTabIndex++
                }
                // The item is past the last start, so the last tab (tabIndex = size - 1) is selected.
                if (nextTabIndex == pageStarts.size) {
                    currentTabIndex = tabIndex
                    tabLayout.getTabAt(currentTabIndex)?.select()
                }
            }
        }

        fun isScrolling() = scrolling
    }
}
