// Stand-in for a list decoration of the maker's common-view library (com.welmerix.common.view),
// which no registry serves: a gap of `space` between the items of a list, running down (vertical)
// or across; with includeEdge, a gap before the first item and after the last one too.
package com.welmerix.common.view.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean vertical;
    private final boolean includeEdge;
    private final int startSpace;
    private final int endSpace;

    public LinearItemDecoration(int space, boolean vertical, boolean includeEdge) {
        this(space, vertical, includeEdge, space, space);
    }

    public LinearItemDecoration(int space, boolean vertical, boolean includeEdge, int startSpace, int endSpace) {
        this.space = space;
        this.vertical = vertical;
        this.includeEdge = includeEdge;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? (includeEdge ? startSpace : 0) : 0;
        int after = position == count - 1 ? (includeEdge ? endSpace : 0) : space;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
