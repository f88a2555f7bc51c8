/*
 * Row holders implement it to change their look while they are being dragged.
 */
package itemdrag;

/** A row that shows when it is picked up for dragging and when it is let go. */
public interface ItemDragViewHolder {
    void onItemSelected();

    void onItemClear();
}
