/*
 * Builds the sticker pager from StickerGifManager's list. Page 0 holds the recent stickers, pages
 * 1 to n hold the kept groups in list order, and page n + 1 holds the user's own stickers, so the
 * count is always groups.size() + 2. readGroups refills the groups, and because getItemPosition
 * returns POSITION_NONE, every page is rebuilt afterwards. showIn connects the pager and the tab
 * row; setTabIcons must run again after each rebuild of the tabs, because the two fixed pages have
 * no titles.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.model.StickerGifManager;
import com.prisario.videoeditor.utils.GroupNameUtils;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

/**
 * The photo editor's sticker pages, shown by the collage's sticker panel and the editor's sticker
 * tool: the recent stickers first, then one page per picture group of the sticker config (the
 * groups the video editor's sticker dialog shows as photo library pages; a page downloads its
 * group), then the user's own stickers. The pages post the picked sticker (StickerPickedEvent)
 * themselves.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    /**
     * Pages 1 to size() map to index position - 1 of this list; the two fixed pages sit outside
     * it.
     */
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();

    public StickerPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the neighbouring pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        readGroups();
    }

    /** Picture groups only: packs of animated stickers and packs that ship with the app have no page. */
    public void readGroups() {
        groups.clear();
        for (StickerGifEntity entity : StickerGifManager.INSTANCE.getStickers()) {
            if (entity.getPath() == null && !entity.isLocal()) {
                groups.add(entity);
            }
        }
        // Without this call, the pager would keep the old page count and the tab row the old
        // titles.
        notifyDataSetChanged();
    }

    /** The page of the group of that name, or -1 when it has none. */
    public int getGroupPage(String group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroup_name().equals(group)) {
                // The index is shifted by one for the recent page, so the group at index 0 is page
                // 1.
                return i + 1;
            }
        }
        return -1;
    }

    /** Shows the pages in the pager under a scrolling tab row. */
    public void showIn(ViewPager pager, TabLayout tabs) {
        pager.setAdapter(this);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(pager);
        setTabIcons(tabs);
    }

    /** The recent and own-sticker pages have icons for titles; set again whenever the tabs are rebuilt. */
    public void setTabIcons(TabLayout tabs) {
        tabs.getTabAt(0).setIcon(R.drawable.icon_sticker_history);
        // With three groups, the own-stickers tab has index 4. getTabAt returns null until the
        // tabs have been set up from this adapter, so setTabIcons has to run after
        // setupWithViewPager.
        tabs.getTabAt(groups.size() + 1).setIcon(R.drawable.vector_sticker_gallery);
    }

    @Override
    public int getCount() {
        return groups.size() + 2;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new DefaultStickerFragment();
        } else if (position == groups.size() + 1) {
            return new CustomStickerFragment();
        }
        // For example, position 2 gives groups.get(1), the second group.
        return DownloadStickerFragment.newInstance(groups.get(position - 1));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The pages are built anew whenever the groups are read again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0 || position == groups.size() + 1) {
            // A null title leaves the first and last tabs blank until setTabIcons gives them
            // icons.
            return null;
        }
        return GroupNameUtils.getDisplayName(context, groups.get(position - 1).getGroup_name());
    }
}
