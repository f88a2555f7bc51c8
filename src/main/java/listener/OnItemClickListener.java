/*
 * Generic in the item type, so each list's listener receives its own items.
 */
package listener;

import android.view.View;

/** A tap on one item of a list, with the item, its view and its position. */
public interface OnItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
