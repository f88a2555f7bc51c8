/*
 * Robolectric tests that drive the video editor's Edit tools end to end. Each test opens the
 * editor through helpers from EditSubTitleJobTest and taps a tool to get the Intent it would
 * start. It then builds that screen itself from the Intent and checks the result in
 * MediaDataRepository.INSTANCE or in the views. The sticker-picker tests chain three helpers:
 * openStickerPicker returns the dialog once its pages exist, galleryPage pulls the gallery holder
 * out of the pager, and galleryLoaded polls that holder's load Job until a new one has completed.
 */
package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.idle;
import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.openEditor;
import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.tapEditTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.activity.PhotoLibShopDetailsActivity;
import com.prisario.videoeditor.adapter.StickerGalleryAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.fragment.EditStickerFragment;
import com.prisario.videoeditor.fragment.MyStickerDialogFragment;
import com.prisario.videoeditor.model.StickerGifManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import kotlinx.coroutines.Job;
import media.moviestudio.video.maker.R;

/** The editor's Edit tools that open screens of their own: the filter list and the stickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EditorToolsJobTest {

    @Before
    public void reset() throws Exception {
        // Runs before every test. The tests read and write the static
        // MediaDataRepository.INSTANCE, which can outlive a single test, so each one starts from
        // whatever clearProject leaves.
        EditSubTitleJobTest.clearProject();
    }

    /** A set opened in the filter list, one of its filters tapped and saved: the clip keeps it. */
    @Test
    public void filterPickedFromTheListIsKeptOnTheClip() throws Exception {
        EditorActivity editor = openEditor();
        Intent toFilter = tapEditTool(editor, R.id.filter);
        // The screen is built from the Intent the tool produced, so it receives the same extras.
        // setup().visible() runs create, start and resume and attaches the window, so the recycler
        // views can lay out rows.
        EditFilterActivity screen = Robolectric.buildActivity(EditFilterActivity.class, toFilter)
                .setup().visible().get();
        RecyclerView sets = screen.findViewById(R.id.filter_set_recyclerview);
        // The click below goes to the child at index 1, so the test waits until at least two set
        // rows exist.
        Waits.until(100, () -> sets.getChildCount() > 1);
        sets.getChildAt(1).performClick();
        RecyclerView filters = screen.findViewById(R.id.filter_recyclerview);
        // isShown matters here: the filter list has to become visible after the set click before
        // its first row can be tapped.
        Waits.until(100, () -> filters.isShown() && filters.getChildCount() > 0);
        filters.getChildAt(0).performClick();
        idle(100);
        screen.findViewById(R.id.bt_save).performClick();
        // Save ends the screen, and the assertion reads the project only after the screen is
        // finishing.
        Waits.until(100, screen::isFinishing);

        // This reads the first clip of the project. Any filter type other than NONE shows the pick
        // reached the clip.
        MagicFilterType kept = MediaDataRepository.INSTANCE.getDataOperate().get(0).getAfilter().getmFilterType();
        assertNotEquals(MagicFilterType.NONE, kept);
    }

    /** The background tool's sheet lays out its colour row; a colour tapped there is the project's background. */
    @Test
    public void colourPickedInTheBackgroundSheetIsTheProjectsBackground() throws Exception {
        EditorActivity editor = openEditor();
        TabLayout tabs = editor.findViewById(R.id.edit_tabs);
        // The loop has no break, so every tab whose id is R.id.background gets a click.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getId() == R.id.background) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        // forValue keeps polling until the lambda returns non-null. That happens only when the
        // latest dialog holds a colour row with at least two children.
        RecyclerView colours = Waits.forValue(100, () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView row = sheet == null ? null : sheet.findViewById(R.id.recycler_color);
            return row != null && row.getChildCount() > 1 ? row : null;
        });
        // This is the second colour in the row, compared with palette[1] below.
        colours.getChildAt(1).performClick();
        idle(100);

        int[] palette = editor.getResources().getIntArray(R.array.vm_color_picker_colors);
        // Background type 2 is the value a colour pick is expected to leave.
        assertEquals(2, MediaDataRepository.INSTANCE.getCurrentBackgroundInfo().getBackgrondType());
        assertEquals(palette[1], MediaDataRepository.INSTANCE.getCurrentBackgroundInfo().getColorValue());
    }

    /** The sticker tool opens the sticker screen on the project's clips. */
    @Test
    public void stickerScreenOpensOnTheProject() throws Exception {
        EditorActivity editor = openEditor();
        Intent toStickers = tapEditTool(editor, R.id.sticker);
        EditStickerActivity screen = Robolectric.buildActivity(EditStickerActivity.class, toStickers)
                .setup().visible().get();
        idle(200);

        assertFalse(screen.isFinishing());
        EditStickerFragment page = (EditStickerFragment) screen.fragment;
        // The private field is looked up by its string name, so renaming it in MediaPreviewView
        // fails here at run time with NoSuchFieldException.
        Field items = MediaPreviewView.class.getDeclaredField("items");
        items.setAccessible(true);
        assertEquals(1, ((List<?>) items.get(page.getBinding().mediaPreview)).size());
    }

    /** A text on the project shows once under the sticker screen's preview, not once per load. */
    @Test
    public void stickerScreenShowsTheProjectsTextOnce() throws Exception {
        EditorActivity editor = openEditor();
        // The text doodle is added before the sticker screen starts, so it belongs to the project
        // that screen loads.
        MediaDataRepository.INSTANCE.addDoodleItem(new DoodleItem(WaterMarkType.TEXT));
        Intent toStickers = tapEditTool(editor, R.id.sticker);
        EditStickerActivity screen = Robolectric.buildActivity(EditStickerActivity.class, toStickers)
                .setup().visible().get();
        idle(200);

        EditStickerFragment page = (EditStickerFragment) screen.fragment;
        Field doodles = MediaPreviewView.class.getDeclaredField("doodles");
        doodles.setAccessible(true);
        // Exactly one doodle entry must remain after the screen's loading has run, not one per
        // load.
        assertEquals(1, ((List<?>) doodles.get(page.getBinding().mediaPreview)).size());
    }

    /** A sticker added to the gallery list before any list was set comes after the add tile, not in its place. */
    @Test
    public void stickerAddedToANewGalleryListFollowsTheAddTile() {
        // The adapter is fresh and has had no list set before addSticker.
        StickerGalleryAdapter gallery = new StickerGalleryAdapter(RuntimeEnvironment.getApplication());
        gallery.addSticker(new StickerGalleryData("/sticker.png", false, 0, true, new Date()));
        // Two items are expected: the add tile plus the one added sticker.
        assertEquals(2, gallery.getItemCount());
    }

    /** The sticker picker's gallery page, bound again when its pages are refreshed, lists its entries once. */
    @Test
    public void stickerGalleryPageListsItsEntriesOnceWhenBoundAgain() throws Exception {
        MyStickerDialogFragment picker = openStickerPicker();
        ViewPager2 pager = picker.getDialog().findViewById(R.id.sticker_view_pager);
        // Passing false jumps straight to page 1, the gallery page, without a smooth scroll.
        pager.setCurrentItem(1, false);
        // This waits for the first completed load Job. Passing null as the previous Job means any
        // completed Job qualifies.
        Job firstLoad = Waits.forValue(100, () -> galleryLoaded(pager, null));
        int shown = galleryPage(pager).getGalleryAdapter().getItemCount();

        // This rebinds every page of the picker, which starts a new gallery load.
        picker.getTypeAdapter().notifyDataSetChanged();
        // Only a completed Job that is a different object from firstLoad ends the wait. That way
        // the count below is read after the second load, not the first.
        Waits.forValue(100, () -> galleryLoaded(pager, firstLoad));
        assertEquals(shown, galleryPage(pager).getGalleryAdapter().getItemCount());
    }

    /** A sticker of a group not yet downloaded, tapped on the group's page in the picker, opens the group's shop page. */
    @Test
    @Config(instrumentedPackages = "server")
    public void stickerOfAGroupNotDownloadedOpensItsShopPage() throws Exception {
        // The server runs inside try/finally, so it is stopped even when an assertion fails.
        TestServer.serve();
        try {
            MyStickerDialogFragment picker = openStickerPicker();
            ViewPager2 pager = picker.getDialog().findViewById(R.id.sticker_view_pager);
            // At least three pages are needed before position 2 can be selected.
            Waits.until(100, () -> picker.getTypeAdapter().getItemCount() > 2);
            pager.setCurrentItem(2, false);
            RecyclerView stickers = Waits.forValue(100, () -> {
                // Child 0 of a ViewPager2 is its inner RecyclerView. Adapter position 2 there is
                // the page of the first server group.
                RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2);
                RecyclerView list = page == null ? null : page.itemView.findViewById(R.id.sticker_list);
                return list != null && list.getChildCount() > 0 ? list : null;
            });
            stickers.getChildAt(0).performClick();

            // The sticker click starts an activity, and the shadow hands back the Intent it was
            // given.
            Intent shop = shadowOf(picker.getActivity()).getNextStartedActivity();
            assertEquals(PhotoLibShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
            // The shop page must receive the group of the first sticker group known to
            // StickerGifManager.
            assertEquals(StickerGifManager.INSTANCE.getStickers().get(0).getGroup_name(),
                    ((ResourceBean.GroupBean) shop.getParcelableExtra("key_group_bean")).getGroup_name());
        } finally {
            TestServer.stop();
        }
    }

    /** The sticker screen's add button opens the sticker picker; it, once its pages are set. */
    private static MyStickerDialogFragment openStickerPicker() throws Exception {
        // Each call opens a new editor and sticker screen, so two tests that call this build
        // separate screens.
        EditorActivity editor = openEditor();
        EditStickerActivity screen = Robolectric.buildActivity(EditStickerActivity.class, tapEditTool(editor, R.id.sticker))
                .setup().visible().get();
        idle(200);
        EditStickerFragment page = (EditStickerFragment) screen.fragment;
        page.getView().findViewById(R.id.add_btn).performClick();
        // Returns only when the picker and its type adapter exist and the adapter has at least two
        // pages, since callers use page 1.
        return Waits.forValue(100, () -> {
            MyStickerDialogFragment picker = page.currentStickerDialog();
            return picker != null && picker.getTypeAdapter() != null && picker.getTypeAdapter().getItemCount() > 1 ? picker : null;
        });
    }

    /** The picker's gallery page, once laid out. */
    private static MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder galleryPage(ViewPager2 pager) {
        // Returns null while position 1 is not laid out, or when it holds another holder type,
        // which lets forValue keep polling.
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1);
        return page instanceof MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder
                ? (MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder) page : null;
    }

    /** The gallery page's list load once it has ended, if it is another than the one given. */
    private static Job galleryLoaded(ViewPager2 pager, Job before) {
        MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder page = galleryPage(pager);
        // A missing page and a missing Job both give null. The comparison with before is by
        // reference.
        Job load = page == null ? null : page.getRecycleHandle();
        return load != null && load != before && load.isCompleted() ? load : null;
    }
}
