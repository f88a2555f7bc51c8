/*
 * Base for the editor's horizontal bottom selection lists. In onViewReady it builds the
 * RecyclerView and its layout manager, gets the adapter from createAdapter, fills it with items
 * and scrolls to the adapter's chosen position. onResumeAction is a one-shot task that runs at the
 * next resume.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.adapter.bottomselect.BottomSelectAdapter
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import media.moviestudio.video.maker.R

abstract class BottomSelectFragment<B: ViewBinding, T, H : BottomSelectAdapter.BottomSelectHolder<T>,
        A : BottomSelectAdapter<T, H>> : EditorBaseFragment<B>() {

    /**
     * Runs at most once: it is set to null right after running on ON_RESUME.
     */
    var onResumeAction: Runnable? = null
    lateinit var recyclerView: RecyclerView

    /**
     * Assigned in onViewReady; check hasAdapter before using it earlier.
     */
    lateinit var adapter: A

    abstract fun createAdapter() : A

    fun hasAdapter(): Boolean {
        return ::adapter.isInitialized
    }

    /**
     * Sends two full-range payload notifications, "check" and then "state", so holders can rebind
     * in part. Does nothing before the adapter exists.
     */
    fun notifyItemsChanged() {
        if (hasAdapter()) {
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "check")
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
        }
    }

    /**
     * Read twice in onViewReady, to fill the adapter and to decide whether to scroll.
     */
    abstract val items : List<T>

    open fun onBindingReady() {

    }

    override fun onViewReady(view: View?, layoutInflater: LayoutInflater?, bundle: Bundle?) {
        recyclerView = view!!.findViewById(R.id.bottom_recyclerview)
        recyclerView.setHasFixedSize(true)
        val manager = CatchLayoutErrorLinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        )
        // Prefetches two items ahead and keeps four off-screen views cached to keep horizontal
        // scrolling smooth.
        manager.setItemPrefetchEnabled(true)
        manager.setInitialPrefetchItemCount(2)
        recyclerView.setItemViewCacheSize(4)
        recyclerView.setLayoutManager(manager)
        adapter = createAdapter()
        recyclerView.setAdapter(adapter)
        // A new observer is added each time onViewReady runs.
        lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner?, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME && onResumeAction != null) {
                onResumeAction!!.run()
                onResumeAction = null
            }
        })
        // The adapter is filled before the scroll below, so getScrollPosition can rely on its
        // items.
        adapter.updateItems(items)
        // The scroll runs only when there are items, and it aims at position getScrollPosition() with a
        // 200 px offset.
        if (items.isNotEmpty()) {
            (recyclerView.getLayoutManager() as LinearLayoutManager).scrollToPositionWithOffset(
                    adapter.getScrollPosition(), 200
            )
        }
        // The subclass hooks run once the list is set up, and onBindingReady last, so subclasses see
        // the adapter attached and filled.
        super.onViewReady(view, layoutInflater, bundle)
        onBindingReady()
    }
}
