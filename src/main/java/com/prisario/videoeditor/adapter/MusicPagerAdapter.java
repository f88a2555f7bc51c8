/*
 * Serves a list of BaseFragment pages, with optional titles, to a ViewPager through
 * FragmentPagerAdapter, using each fragment's hash code as its item id.
 */
package com.prisario.videoeditor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.base.BaseFragment;

import java.util.List;

public class MusicPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public MusicPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> fragmentList,
            List<String> titleList) {
        super(fm);
        this.fragments = fragmentList;
        this.titles = titleList;
    }

    /**
     * Builds the same tag that FragmentPagerAdapter gives an attached page, from the pager id and
     * the hash-based item id, so a caller can find that fragment in the FragmentManager.
     */
    public String makeFragmentTag(int viewPagerId, int position) {
        return "android:switcher:" + viewPagerId + ":" + getItemId(position);
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the ViewPager recreate all pages on each
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list, the fragment's fully qualified class name is used as the page
        // title.
        return titles == null ? fragments.get(position).getClass().getName()
                : titles.get(position);
    }

}
