/*
 * Feeds a fixed list of fragments and their tab titles to a ViewPager. When a page is torn down,
 * it first lets sticker and GIF pages release their content, then hands off to
 * FragmentStatePagerAdapter. Saving of pager state is turned off.
 */
package com.prisario.videoeditor.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisario.videoeditor.fragment.AddStickerFragment;
import com.prisario.videoeditor.fragment.StickerGifFragment;

import java.util.List;

public class TitlePagerViewAdapter extends FragmentStatePagerAdapter {


    private String[] titles;
    private List<Fragment> fragments;

    public TitlePagerViewAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Looks up the fragment by position in the caller's list rather than using object.
        // AddStickerFragment clears its images and StickerGifFragment goes idle before the base
        // class removes the page.
        Fragment f = fragments.get(position);
        if(f instanceof AddStickerFragment){
            ((AddStickerFragment) f).clearImages();
        }else if(f instanceof StickerGifFragment){
            ((StickerGifFragment) f).onIdle();
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no fragment state is carried across a configuration change or
        // process restore.
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end fall back to the first fragment instead of throwing.
        if (position<fragments.size()){
            return fragments.get(position);
        }
        return fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title array, or one shorter than the fragment list, gives those pages a null
        // title.
        if (titles != null && position < titles.length) {
            return titles[position];
        }
        return null;
    }
}
