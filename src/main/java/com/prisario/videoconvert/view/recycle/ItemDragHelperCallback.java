/*
 * Enables drag-to-reorder, and turns off swipe, for a RecyclerView driven by ItemTouchHelper.
 * Long-press drag is on by default, and the allowed drag directions come from movementFlags or,
 * when that is zero, from the type of layout manager. While a holder is dragged over another
 * holder of the same view type, onMove passes both adapter positions to an ItemMoveAdapter.
 * ItemTouchHelper then calls onMoved, which tells the adapter to animate the move. Holders that
 * implement ItemDragViewHolder are told when a drag picks them up and when the interaction ends.
 */
package com.prisario.videoconvert.view.recycle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import itemdrag.ItemDragViewHolder;
import itemdrag.ItemMoveAdapter;

//由系统的ItemTouchHelper.Callback改变而来，主要实现了拖拽功能和拖拽效果回调，用以设置拖拽功能和拖拽效果
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Drag direction bits; zero lets getMovementFlags choose them from the layout manager on each
     * call.
     */
    private int movementFlags;
    private boolean longPressDragEnabled = true;

    public ItemDragHelperCallback(ItemMoveListener itemMoveListener) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = this.movementFlags;
        if (dragFlags == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // ItemTouchHelper uses UP=1, DOWN=2, LEFT=4 and RIGHT=8. A plain list gets 3 (up and
            // down), and a grid or staggered grid gets 15 (all four directions).
            dragFlags = (!(layoutManager instanceof GridLayoutManager) && !(layoutManager instanceof StaggeredGridLayoutManager)) ? 3 : 15;
        }
        // Swipe flags are 0 to match isItemViewSwipeEnabled returning false.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders of different view types never swap, so a drag cannot move an item into a row of
        // another kind.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemMoveAdapter) {
            ((ItemMoveAdapter) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        // Returning true tells ItemTouchHelper the move happened, which triggers onMoved, even
        // when the adapter does not reorder its own data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        // The data was already reordered in onMove; this only lets RecyclerView animate the rows
        // to their new places.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-zero state means a drag has started, since swipe is disabled; zero is the idle
        // state sent when the holder is released.
        if (actionState != 0 && (viewHolder instanceof ItemDragViewHolder)) {
            ((ItemDragViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called once the drag and its settle animation finish, so the holder can undo what
        // onItemSelected changed.
        if (viewHolder instanceof ItemDragViewHolder) {
            ((ItemDragViewHolder) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    public interface ItemMoveListener {
    }
}
