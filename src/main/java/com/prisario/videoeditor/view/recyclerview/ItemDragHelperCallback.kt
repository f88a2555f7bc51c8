/*
 * Lets ItemTouchHelper drag rows only while enabled, reorders them as the drag passes other rows,
 * and tells the dragged row when it is picked up and, once let go, whether anything moved. The
 * moved flag links these steps: cleared at pick-up, set by each accepted move, read and cleared on
 * release.
 */
package com.prisario.videoeditor.view.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag for a list whose rows implement [ItemTouchAdapter] (the row moves its item) and
 * [ItemTouchViewHolder] (the row shows the pick-up and the drop). [canDrag] tells, by adapter
 * position, which rows may be picked up or dropped onto; the clip list keeps its "add" row out.
 */
class ItemDragHelperCallback(private val canDrag: (Int) -> Boolean) : ItemTouchHelper.Callback() {
    /**
     * Off until setEnabled(true), so a long press does nothing at first.
     */
    private var enabled = false
    private var moved = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean = enabled

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Positions may be NO_POSITION (-1) while the adapter updates, so canDrag must accept it;
        // false keeps the row from being picked up.
        if (!canDrag(viewHolder.bindingAdapterPosition)) return 0
        // Grids move in all four directions, any other layout manager up and down only; no swipe
        // directions are given.
        val flags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(flags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Refusing the target keeps the dragged row from taking a blocked row's place.
        if (!canDrag(to)) return false
        (viewHolder as? ItemTouchAdapter)?.onItemMoved(from, to)
        recyclerView.adapter?.notifyItemMoved(from, to)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // On release the holder is null and the state idle, so only the pick-up is handled here;
        // the drop is in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            moved = false
            (viewHolder as? ItemTouchViewHolder)?.onDragStart()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchViewHolder)?.onDragEnd(moved)
        moved = false
    }
}
