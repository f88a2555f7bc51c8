/*
 * Shows the menu items as a reorderable list: each row shows the item's title and its icon tinted
 * with vm_image_color. Pressing a row's handle view starts a drag through the supplied
 * ItemTouchHelper. While a drag runs, each move swaps entries in the passed-in list in place, so
 * the caller's list object holds the new order. All rows are rebound only once the drag ends.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.prisario.videoeditor.databinding.ItemMenuSortBinding
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.view.recyclerview.ItemTouchAdapter
import com.prisario.videoeditor.view.recyclerview.ItemTouchViewHolder

import java.util.Collections

import media.moviestudio.video.maker.R

/**
 * @Description: 功能菜单排序
 */
class MenuSortAdapter(
        val context: Context,
        val list: MutableList<MenuItem>,
        val itemTouchHelper: ItemTouchHelper,
        val recyclerView: RecyclerView
) : RecyclerView.Adapter<MenuSortAdapter.MyHolder>() {

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val binding = ItemMenuSortBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Each holder is also the drag target and the touch listener for its own handle, and as an
     * inner class it edits the adapter's list directly.
     */
    inner class MyHolder(private val binding: ItemMenuSortBinding) : RecyclerView.ViewHolder(binding.root), ItemTouchAdapter, ItemTouchViewHolder, View.OnTouchListener {
        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            // Swaps only the two entries, in place and without notifying; for example, a move from
            // 2 to 3 exchanges indices 2 and 3, and rows are redrawn only when the drag ends.
            Collections.swap(list, fromPosition, toPosition)
        }

        override fun onDragStart() = onDragStateChanged(true)

        /**
         * hasChanged is not consulted, so every finished drag rebinds all rows.
         */
        override fun onDragEnd(hasChanged: Boolean) {
            onItemClear()
            onDragStateChanged(false)
        }

        fun onItemClear() {

        }

        fun onDragStateChanged(dragged: Boolean) {
            if (!dragged) {
                notifyDataSetChanged()
            }
        }

        fun bindItem(position: Int) {
            binding.tvMenuSort.setText(list[position].title)
            // If no drawable is found, the tint is skipped and null is assigned, so the icon has
            // no background.
            val drawable = ResourcesCompat.getDrawable(context.resources, list[position].drawableId, null)
            drawable?.setTint(ResourcesCompat.getColor(context.resources, R.color.vm_image_color, null))
            binding.ivMenuSort.background = drawable
            binding.ivMenuSortOp.setOnTouchListener(this)
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A drag starts only while the RecyclerView is neither computing layout nor running
            // item animations; otherwise the touch is not consumed.
            if (!recyclerView.isComputingLayout && !recyclerView.itemAnimator!!.isRunning) {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(this)
                    // Consuming the down event keeps the rest of the gesture on the handle.
                    return true
                }
            }
            return false
        }


    }

}
