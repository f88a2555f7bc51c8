/*
 * The constructor finds the tab row and pager in the inflated layout and lets StickerPagerAdapter
 * fill both, so the panel is ready once built. Group lookups go through the adapter's
 * getGroupPage, where a negative page means no such group. Refreshing comes in two kinds:
 * clearGroups rebuilds the pages from the group list, while reload only posts a CustomStickerEvent
 * on AppBus for the custom page to hear.
 */
package overlay;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.fragment.pager.StickerPagerAdapter;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.utils.DensityUtils;

import event.CustomStickerEvent;
import media.moviestudio.video.maker.R;

/**
 * The collage's sticker panel: a tab row over the photo editor's sticker pages (StickerPagerAdapter:
 * recent stickers, one page per picture group, the user's own stickers). The pages post the
 * picked sticker (StickerPickedEvent) themselves.
 */
public class FontPanel extends EditablePanel {
    private final TabLayout tabs;
    private final ViewPager pager;
    private final StickerPagerAdapter adapter;

    public FontPanel(FreestyleActivity activity) {
        super(activity);
        tabs = view.findViewById(R.id.freestyle_sticker_tabs);
        pager = view.findViewById(R.id.freestyle_sticker_pager);
        adapter = new StickerPagerAdapter(activity, activity.getSupportFragmentManager());
        adapter.showIn(pager, tabs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_module_panel_freestyle_sticker;
    }

    @Override
    public int getPanelHeight() {
        // The panel height is 268dp, converted to pixels by DensityUtils.
        return DensityUtils.dp2px(activity, 268);
    }

    /** Whether a group of that name has a page. */
    public boolean containsGroup(String group) {
        return adapter.getGroupPage(group) >= 0;
    }

    /** Reads the groups again and builds every page anew, so each group page reads its download state again. */
    public void clearGroups() {
        adapter.readGroups();
        // Tab icons are set again after the pages are read, so the tab row matches the new pages.
        adapter.setTabIcons(tabs);
    }

    /** Turns to the page of the group of that name, if it has one. */
    public void setGroup(String group) {
        int page = adapter.getGroupPage(group);
        if (page >= 0) {
            // An unknown group leaves the pager on its current page.
            pager.setCurrentItem(page);
        }
    }

    /** The user's own stickers changed (a cut-out was added): their page reads its folder again. */
    public void reload() {
        AppBus.getInstance().post(new CustomStickerEvent());
    }

    /** Marks the tab of the page showing. */
    public void refreshSelection() {
        // getTabAt is given the pager's page index, so tab and page positions must line up one to
        // one.
        tabs.selectTab(tabs.getTabAt(pager.getCurrentItem()));
    }
}
