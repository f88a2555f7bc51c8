package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.Screens.tap;
import static com.prisario.videoeditor.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.mediasdk.module.opengl.transition.TransitionType2;
import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder;
import com.prisario.videoeditor.fragment.material.CategoryFragment;
import com.prisario.videoeditor.fragment.material.StickerFragment;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.model.download.DownloadProgressView;

import config.AppConfig;
import download.DownloadListener;
import download.DownloadManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import media.moviestudio.video.maker.R;

/**
 * Materials through the replacement resource server (stubs/server), from the main screen's material
 * tile: each page of the store lists the server's items, and one of each downloads and is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
public class MaterialStoreJobTest {

    @BeforeClass
    public static void serve() {
        TestServer.serve();
    }

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    /** The transition page lists the series; the first downloads and starts a slideshow with it. */
    @Test
    public void transitionDownloadsAndIsUsed() {
        MaterialActivity store = store();
        RecyclerView items = categoryItems(store, 0, 3);
        useItem(store, items, SelectClipActivity.class);
        assertTrue(AppConfig.INSTANCE.getSelectedSeries() != null);
    }

    /** The effect page lists the sparkle; it downloads and opens the editor with it. */
    @Test
    public void effectDownloadsAndIsUsed() {
        MaterialActivity store = store();
        RecyclerView items = categoryItems(store, 1, 1);
        useItem(store, items, EditorActivity.class);
        assertEquals("sparkle", AppConfig.INSTANCE.getSelectedParticle().getName());
    }

    /** The frame page lists the ring; its pictures download and it opens the editor with it. */
    @Test
    public void frameDownloadsAndIsUsed() {
        MaterialActivity store = store();
        RecyclerView items = categoryItems(store, 2, 1);
        useItem(store, items, EditorActivity.class);
        assertEquals(901, AppConfig.INSTANCE.getSelectedInnerBorder().getId());
    }

    /** The sticker page lists both groups; the photo group downloads on its page and starts a slideshow with it. */
    @Test
    public void stickerGroupDownloadsAndIsUsed() {
        MaterialActivity store = store();
        store.getBinding().viewPager.setCurrentItem(3, false);
        StickerFragment page = Waits.forValue(50, () -> (StickerFragment) store.getFragmentCache().get(3));
        RecyclerView groups = Waits.forValue(50, () -> page.rvSticker != null && page.rvSticker.getAdapter().getItemCount() == 2
                && page.rvSticker.findViewHolderForAdapterPosition(1) != null ? page.rvSticker : null);
        assertEquals("Shapes", ((TextView) row(groups, 0).findViewById(R.id.group_name)).getText().toString());
        shadowOf(store).clearNextStartedActivities();
        tap(row(groups, 0));
        Intent toDetails = Waits.forValue(50, () -> shadowOf(store).getNextStartedActivityForResult()).intent;
        Activity details = Robolectric.buildActivity(PhotoLibShopDetailsActivity.class, toDetails).setup().visible().get();
        ButtonProgressView button = details.findViewById(R.id.btn_download);
        tap(button);
        Waits.until(50, () -> button.getState() == 2);
        tap(button);
        Waits.until(50, details::isFinishing);
        shadowOf(store).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Intent next = Waits.forValue(50, () -> shadowOf(store).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Shapes", next.getStringExtra("group"));
    }

    /** The font page lists the server's font; it downloads, is unpacked and starts a slideshow with it. */
    @Test
    public void fontDownloadsAndIsUsed() {
        MaterialActivity store = store();
        store.getBinding().viewPager.setCurrentItem(4, false);
        View page = Waits.forValue(50, () -> store.getFragmentCache().get(4) == null ? null : store.getFragmentCache().get(4).getView());
        ViewPager2 languages = page.findViewById(R.id.viewPager);
        RecyclerView pages = (RecyclerView) languages.getChildAt(0);
        RecyclerView fonts = Waits.forValue(50, () -> {
            RecyclerView.ViewHolder english = pages.findViewHolderForAdapterPosition(0);
            RecyclerView list = english == null ? null : english.itemView.findViewById(R.id.rv_font);
            return list != null && list.findViewHolderForAdapterPosition(0) != null ? list : null;
        });
        ButtonProgressView button = row(fonts, 0).findViewById(R.id.btn_download);
        shadowOf(store).clearNextStartedActivities();
        tap(row(fonts, 0));
        Waits.until(50, () -> button.getState() == 2);
        tap(row(fonts, 0));
        Intent next = Waits.forValue(50, () -> shadowOf(store).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A transition the server has lost (one no other test fetches): the download fails through
     * the list's own path, the item shows its download icon again and nothing opens.
     */
    @Test
    public void transitionTheServerLacksShowsItsDownloadIconAgain() {
        MaterialActivity store = store();
        RecyclerView items = categoryItems(store, 0, 3);
        Waits.until(50, () -> items.findViewHolderForAdapterPosition(1) != null);
        DownloadProgressView progress = row(items, 1).findViewById(R.id.progress);
        View icon = row(items, 1).findViewById(R.id.download_icon);
        int[] ended = {-1};
        DownloadManager.addListener(new DownloadListener() {
            @Override
            public void onDownloadEnd(String tag, int result) {
                ended[0] = result;
            }
        });
        shadowOf(store).clearNextStartedActivities();
        TestServer.stop();
        try {
            tap(row(items, 1).findViewById(R.id.squareLayout));
            Waits.until(50, () -> ended[0] > 0 && icon.getVisibility() == View.VISIBLE);
        } finally {
            TestServer.serve();
        }
        assertEquals(0, progress.getState());
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    /** A series used from the store, then the clip picker left: the next draft has the default series again. */
    @Test
    public void leavingTheClipPickerDropsTheSeries() {
        MaterialActivity store = store();
        RecyclerView items = categoryItems(store, 0, 3);
        DownloadProgressView progress = row(items, 0).findViewById(R.id.progress);
        View series = row(items, 0).findViewById(R.id.squareLayout);
        shadowOf(store).clearNextStartedActivities();
        // The first tap downloads the series, or uses it when an earlier case downloaded it.
        tap(series);
        Waits.until(50, () -> progress.getState() == 3 || shadowOf(store).peekNextStartedActivity() != null);
        if (shadowOf(store).peekNextStartedActivity() == null) tap(series);
        SelectClipActivity picker = start(store, SelectClipActivity.class);
        assertNotEquals(TransitionType2.DEFAULT, AppConfig.INSTANCE.getSelectedSeries());
        picker.onBackPressed();
        assertEquals(TransitionType2.DEFAULT, AppConfig.INSTANCE.getSelectedSeries());
    }

    /** The items of the first list of the store page at the given position, once it holds count. */
    private static RecyclerView categoryItems(MaterialActivity store, int position, int count) {
        store.getBinding().viewPager.setCurrentItem(position, false);
        CategoryFragment page = Waits.forValue(50, () -> (CategoryFragment) store.getFragmentCache().get(position));
        Waits.until(50, () -> page.getTitles().size() > 0);
        RecyclerView pages = (RecyclerView) page.getViewPager().getChildAt(0);
        MaterialBasePageHolder<?, ?> holder = Waits.forValue(50, () -> (MaterialBasePageHolder<?, ?>) pages.findViewHolderForAdapterPosition(0));
        RecyclerView items = holder.getBinding().getRoot();
        Waits.until(50, () -> items.getAdapter().getItemCount() == count && items.findViewHolderForAdapterPosition(0) != null);
        return items;
    }

    /** Taps the first item: it downloads; tapped again it is used, starting the given screen. */
    private static void useItem(MaterialActivity store, RecyclerView items, Class<? extends Activity> next) {
        DownloadProgressView progress = row(items, 0).findViewById(R.id.progress);
        tap(row(items, 0).findViewById(R.id.squareLayout));
        Waits.until(50, () -> progress.getState() == 3);
        shadowOf(store).clearNextStartedActivities();
        tap(row(items, 0).findViewById(R.id.squareLayout));
        Intent started = Waits.forValue(50, () -> shadowOf(store).getNextStartedActivity());
        assertEquals(next.getName(), started.getComponent().getClassName());
    }

    private static MaterialActivity store() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.binding.action9);
        return start(main, MaterialActivity.class);
    }


    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
