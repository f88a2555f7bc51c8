/*
 * Extends the bottom media list with one extra trailing slot after the given items, using a
 * separate view type and holder. Rows for the items are created and bound by the superclass, while
 * the trailing slot gets an AddHolder whose bind does nothing.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prisario.mediasdk.module.entity.MediaItem

class BottomAdapterWithAppend(private val items: List<MediaItem>) : BottomContentRecyclerAdapter(null, items) {
    private lateinit var context: Context

    /**
     * Item rows are recognized by their holder class, not by position; any other holder is cast to
     * AddHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BottomContentRecyclerAdapter.MyViewHolder) {
            super.onBindViewHolder(holder, position)
        } else {
            (holder as AddHolder).bind()
        }
    }

    /**
     * The superclass result is asserted non-null. For the trailing slot, the parent's context is
     * stored in the lateinit field before it is used to inflate.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == IMAGE_TYPE) {
            val recyclerViewHolder: RecyclerView.ViewHolder? =
                super.onCreateViewHolder(viewGroup, viewType)
            return recyclerViewHolder!!
        } else {
            context = viewGroup.context
            val view = View.inflate(context, 0, null)
            return AddHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // ADD_TYPE goes to the final position, items.size, the extra slot counted by getItemCount.
        if (position == items.size) {
            return ADD_TYPE
        }
        return IMAGE_TYPE
    }

    /**
     * One more than the list size, so an empty list still shows the trailing slot at position 0.
     */
    override fun getItemCount(): Int {
        return items.size + 1
    }


    class AddHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {}
    }

    companion object {
        private const val ADD_TYPE = 1
        private const val IMAGE_TYPE = 0
    }
}
