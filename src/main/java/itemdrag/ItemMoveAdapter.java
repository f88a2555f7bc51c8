/*
 * Positions are adapter positions: the row at fromPosition moves to toPosition.
 */
package itemdrag;

/** An adapter whose rows can be dragged to a new place (ItemDragHelperCallback calls it). */
public interface ItemMoveAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
