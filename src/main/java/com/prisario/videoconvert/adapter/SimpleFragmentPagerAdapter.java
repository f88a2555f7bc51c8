/*
 * Feeds a fixed list of fragments and optional titles to a ViewPager. Each page is the fragment at
 * the same index in the list, and its tab title comes from the titles list at that index. The
 * fragment the pager last made primary is kept in currentFragment.
 */
package com.prisario.videoconvert.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.videoeditor.base.BaseFragment;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment currentFragment;
    private List<String> titles;
    private List<BaseFragment> fragments;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles,
                                      int behavior) {
        super(fm, behavior);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, but getItem and getPageTitle still index the list
        // directly.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as removed makes the pager drop and rebuild all pages on each
        // notifyDataSetChanged, so changes to the fragment list are picked up.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles list, the fragment's class simple name is the title, so titles, when
        // given, needs an entry for every index.
        return titles == null ? fragments.get(position).getClass().getSimpleName() : titles.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast only holds while every page object is one of the BaseFragment instances handed
        // out by getItem.
        currentFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
