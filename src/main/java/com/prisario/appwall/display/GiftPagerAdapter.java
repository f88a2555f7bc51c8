/*
 * Pager adapter that serves a fixed list of gift fragments with optional titles. Only the fragment
 * on screen is moved to the resumed state.
 */
package com.prisario.appwall.display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GiftPagerAdapter extends FragmentPagerAdapter {
    private final List<FragmentGiftBase> fragments;
    private final List<String> titles;

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, the fragment's simple class name is used; when titles are given, they
        // must cover every position.
        return titles == null ? fragments.get(position).getClass().getSimpleName() : titles.get(position);
    }

    protected GiftPagerAdapter(FragmentManager fm, List<FragmentGiftBase> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }
}
