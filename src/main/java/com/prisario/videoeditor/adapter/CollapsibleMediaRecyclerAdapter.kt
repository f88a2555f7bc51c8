/*
 * Section-headed media list in which each header has a button that collapses or expands its
 * section. Collapsing moves the section's list out of proxy.sectionItems into collapsedItems,
 * keyed by section title, and leaves an empty list in its place. Expanding moves the list back.
 * The icon on the header button is chosen from whether the section's list is empty, both on click
 * and on rebind, so the two paths stay consistent.
 */
package com.prisario.videoeditor.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.view.selection.HeaderViewHolder

import media.moviestudio.video.maker.R

class CollapsibleMediaRecyclerAdapter(proxy: MediaAdapterProxy) :
    MediaRecyclerAdapter(proxy) {
    /**
     * Holds the hidden lists of collapsed sections, keyed by section title; an entry exists only
     * while its section is collapsed.
     */
    private val collapsedItems = HashMap<String, List<MediaEntity>>()
    override fun getHeaderLayoutId(): Int = R.layout.item_time_collapsible_head_recycler_layout

    companion object {
        /**
         * Collapsed or expanded state is inferred solely from whether the section's current list
         * is empty.
         */
        private fun onCollapseClick(
            holder: HeaderViewHolder,
            adapter: CollapsibleMediaRecyclerAdapter,
            button: AppCompatImageButton,
            v: View?
        ) {
            // The section's rows are taken to start right after the header: a header at position 4
            // with 3 items removes or inserts positions 5 to 7.
            val adapterPosition = holder.adapterPosition
            val sectionIndex = adapter.getSectionForPosition(adapterPosition)
            val s = adapter.getSectionTitle(sectionIndex)
            val sectionItems = adapter.proxy.sectionItems[s]!!
            if (sectionItems.isEmpty()) {
                button.setImageResource(R.drawable.vector_drawable_collapse)
                val list = adapter.collapsedItems.remove(s)
                adapter.proxy.sectionItems[s] = list!!
                adapter.notifyItemRangeInserted(adapterPosition + 1, list.size)
            } else {
                button.setImageResource(R.drawable.vm_vector_down)
                adapter.collapsedItems[s] =
                    adapter.proxy.sectionItems[s]!!
                adapter.proxy.sectionItems[s] =
                    emptyList()
                adapter.notifyItemRangeRemoved(adapterPosition + 1, sectionItems.size)
            }
        }
    }

    /**
     * The listener is attached once, when the holder is created, and reads the holder's current
     * position at click time, so a holder reused for another section acts on that section.
     */
    override fun createHeaderViewHolder(
        viewGroup: ViewGroup?,
        viewType: Int
    ): HeaderViewHolder {
        val holder = super.createHeaderViewHolder(viewGroup, viewType)
        val button: AppCompatImageButton =
            holder.itemView.findViewById(R.id.btn_collapse)
        val adapter = this
        button.setOnClickListener { v: View? ->
            onCollapseClick(
                holder,
                adapter,
                button,
                v
            )
        }
        return holder
    }

    /**
     * An empty list means collapsed, which shows the down icon; otherwise the collapse icon is
     * shown.
     */
    override fun onBindHeaderViewHolder(
        holder: HeaderViewHolder?,
        section: Int
    ) {
        super.onBindHeaderViewHolder(holder, section)
        if (holder != null) {
            val button: AppCompatImageButton =
                holder.itemView.findViewById(R.id.btn_collapse)
            val s = getSectionTitle(section)
            val items = proxy.sectionItems[s]!!
            if (items.isEmpty()) {
                button.setImageResource((R.drawable.vm_vector_down))
            } else {
                button.setImageResource((R.drawable.vector_drawable_collapse))
            }
        }
    }
}
