package listener;

import android.view.View;

/**
 * Click on one item of a list adapter.
 */
public interface OnItemClickListener<E> {
    void onItemClick(E item, View v, int position);
}
