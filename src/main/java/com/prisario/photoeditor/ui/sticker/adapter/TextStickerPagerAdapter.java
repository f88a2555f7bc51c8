/*
 * A ViewPager adapter whose page keys are BasePagerItem objects: instantiateItem attaches the item
 * to the container and returns the item itself as the key, isViewFromObject matches a view against
 * that item's getView, and destroyItem calls detach on it.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.view.sticker.pager.BasePagerItem;

import com.prisario.videoeditor.view.sticker.StickerView;

import java.util.List;

/**
 * Pager whose items are BasePagerItem objects, not views; each page adds its own view to the
 * container.
 */
public class TextStickerPagerAdapter extends PagerAdapter {
    private AppCompatActivity activity;
    private StickerView stickerView;

    private List<BasePagerItem> pages;

    public TextStickerPagerAdapter(AppCompatActivity activity, StickerView sticker, List<BasePagerItem> list) {
        this.activity = activity;
        stickerView = sticker;
        pages = list;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages, so the pager shows nothing and does not throw.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == ((BasePagerItem) o).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        ((BasePagerItem) item).detach();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes straight into the list passed to the constructor, so reordering
        // that list changes which item each position attaches.
        BasePagerItem page = pages.get(position);
        page.attach(container);
        return page;
    }
}
