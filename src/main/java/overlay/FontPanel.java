package overlay;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.CustomStickerFragment;
import com.prisario.photoeditor.fragment.pager.DefaultStickerFragment;
import com.prisario.photoeditor.fragment.pager.DownloadStickerFragment;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.model.StickerGifManager;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.GroupNameUtils;

import java.util.ArrayList;
import java.util.List;

import event.CustomStickerEvent;
import media.moviestudio.video.maker.R;

/**
 * The collage's sticker panel: a tab row over the photo editor's sticker pages, the recent
 * stickers first, then one page per picture group of the sticker config (the groups the video
 * editor's sticker dialog shows as photo library pages; a page downloads its group), then the
 * user's own stickers. The pages post the picked sticker (StickerPickedEvent) themselves.
 */
public class FontPanel extends EditablePanel {
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private final TabLayout tabs;
    private final ViewPager pager;

    public FontPanel(FreestyleActivity activity) {
        super(activity);
        readGroups();
        tabs = view.findViewById(R.id.freestyle_sticker_tabs);
        pager = view.findViewById(R.id.freestyle_sticker_pager);
        pager.setAdapter(new StickerPagerAdapter(activity.getSupportFragmentManager()));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(pager);
        setTabIcons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_module_panel_freestyle_sticker;
    }

    @Override
    public int getPanelHeight() {
        return DensityUtils.dp2px(activity, 268);
    }

    /** Picture groups only: packs of animated stickers and packs that ship with the app have no page. */
    private void readGroups() {
        groups.clear();
        for (StickerGifEntity entity : StickerGifManager.INSTANCE.getStickers()) {
            if (entity.getPath() == null && !entity.isLocal()) {
                groups.add(entity);
            }
        }
    }

    private void setTabIcons() {
        tabs.getTabAt(0).setIcon(R.drawable.icon_sticker_history);
        tabs.getTabAt(groups.size() + 1).setIcon(R.drawable.vector_sticker_gallery);
    }

    /** Whether a group of that name has a page. */
    public boolean containsGroup(String group) {
        for (ResourceBean.GroupBean bean : groups) {
            if (bean.getGroup_name().equals(group)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the groups again and builds every page anew, so each group page reads its download state again. */
    public void clearGroups() {
        readGroups();
        pager.getAdapter().notifyDataSetChanged();
        setTabIcons();
    }

    /** Turns to the page of the group of that name, if it has one. */
    public void setGroup(String group) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroup_name().equals(group)) {
                pager.setCurrentItem(i + 1);
            }
        }
    }

    /** The user's own stickers changed (a cut-out was added): their page reads its folder again. */
    public void reload() {
        AppBus.getInstance().post(new CustomStickerEvent());
    }

    /** Marks the tab of the page showing. */
    public void refreshSelection() {
        tabs.selectTab(tabs.getTabAt(pager.getCurrentItem()));
    }

    private class StickerPagerAdapter extends FragmentStatePagerAdapter {

        StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
                return null;
            }
            return GroupNameUtils.getDisplayName(activity, groups.get(position - 1).getGroup_name());
        }
    }
}
