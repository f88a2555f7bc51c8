/*
 * Base pager adapter whose pages are BasePagerItem objects that attach themselves to the pager's
 * container. The page count comes from subclasses.
 */
package com.prisario.photoeditor.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.view.sticker.pager.BasePagerItem;

public abstract class BasePagerItemAdapter extends PagerAdapter {

    /**
     * Holds the live pages keyed by position: an entry is added when a page is created and removed
     * when it is destroyed.
     */
    private final SparseArray<BasePagerItem> items;

    public BasePagerItemAdapter() {
        items = new SparseArray<>();
    }

    public abstract BasePagerItem createItem(int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key object is the BasePagerItem itself, not its view, so the page matches through its
        // itemView.
        return view == ((BasePagerItem) object).getView();
    }

    /**
     * Detaches the page's view from the container before dropping it from the map.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((BasePagerItem) object).detach();
        items.remove(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new item is built for each call; pages are not reused from the map.
        BasePagerItem item = createItem(position);
        item.attach(container);
        items.put(position, item);
        return item;
    }

}
