/*
 * Keeps the list and its empty view in opposite visibility, rechecked when an adapter is set, when
 * the empty view changes, and when the adapter reports a full change, an insert or a remove; other
 * notifications leave the count as it was.
 */
package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that stands aside for its empty view: while the adapter has no items the empty view shows
 * and the list hides, and the other way round. Setting a null empty view hides the old one and shows
 * the list, so no "no data" flashes while a new load runs.
 */
open class EmptyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The old adapter stops reporting here before the new one starts.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    fun setEmptyView(view: View?) {
        // A replaced empty view is hidden, since it would otherwise stay as it was.
        if (emptyView !== view) emptyView?.visibility = GONE
        emptyView = view
        if (view == null) visibility = VISIBLE else checkIfEmpty()
    }

    private fun checkIfEmpty() {
        // Without an empty view the list's visibility is left alone.
        val empty = emptyView ?: return
        // No adapter counts as empty.
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        empty.visibility = if (isEmpty) VISIBLE else GONE
        visibility = if (isEmpty) GONE else VISIBLE
    }
}
