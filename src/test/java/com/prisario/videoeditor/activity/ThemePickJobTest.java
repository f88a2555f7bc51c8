/*
 * Drives the theme screens end to end against a local resource server that serves two birthday
 * themes. Most tests build MainActivity, wait for the carousel or a list to bind rows, tap through
 * Screens and poll with Waits, since downloads and list updates land asynchronously. Downloaded
 * archives and unpacked covers stay on disk between tests of the class, so the download steps
 * first check whether the cached zip is already there. MediaDataRepository, AppConfig and the
 * last-tap time are shared singletons, reset before and after each test. The remaining tests build
 * a theme from hand-written JSON to check entities without music, a truncated archive, and a theme
 * dropped by leaving the clip picker.
 */
package com.prisario.videoeditor.activity;

import static com.prisario.videoeditor.Screens.tap;
import static com.prisario.videoeditor.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ThemeData;
import com.prisario.videoeditor.entity.SlideshowEntity;
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter;
import com.prisario.videoeditor.adapter.MainThemeAdapter;
import com.prisario.videoeditor.model.download.DownloadProgressView2;
import com.prisario.videoeditor.fragment.ThemeSearchFragment;
import com.prisario.videoeditor.fragment.editorviewpager.ThemeTabFragment;
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory;
import com.prisario.videoeditor.theme.manager.ThemeRepository;
import com.prisario.videoeditor.utils.GsonHolder;

import app.filecache.StickerResourcePaths;
import config.AppConfig;
import download.DownloadListener;
import download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import media.moviestudio.video.maker.R;

/**
 * Themes through the replacement resource server (stubs/server: the birthday themes cake1 "Cake
 * Party", tagged "candles", and cake2 "Balloon Day"), from the main screen. The class has a sandbox
 * of its own (instrumentedPackages), so the app starts as a fresh process with the server on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
public class ThemePickJobTest {

    /**
     * Runs once for the whole class, before any test, so every test finds the server already
     * serving.
     */
    @BeforeClass
    public static void serve() {
        TestServer.serve();
    }

    @Before
    @After
    public void reset() throws Exception {
        // Drops the current project's clips and slideshow theme, which otherwise carry over
        // because the repository is a process-wide object.
        MediaDataRepository.INSTANCE.clear();
        AppConfig.INSTANCE.reset();
        Screens.forgetLastTap();
        // The three media read permissions are granted again on every run of reset, so each test
        // starts with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    /** The carousel lists the server's themes; a tapped one downloads, and a second tap starts a slideshow with it. */
    @Test
    public void carouselThemeDownloadsAndStartsASlideshow() {
        // The first tap downloads the theme, and the second tap on the same row then starts a
        // slideshow with it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView carousel = carousel(main);
        // If the archive was cached by an earlier test, download() skips its tap, so the next tap
        // is still the one that starts the slideshow.
        download(carousel, 0);
        tap(row(carousel, 0));
        assertSlideshowStartsWith(main, "cake1");
    }

    /**
     * The editor of a slideshow started with a theme: its theme tab's "none" takes the theme off
     * (the clips stay), one tapped in the tab is downloaded and put on, and one picked from all
     * themes (its header) is put on again, the loading ending when the preview has it.
     */
    @Test
    public void editorThemeTabTakesTheThemeOffAndOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView carousel = carousel(main);
        download(carousel, 0);
        // Clears the activities started so far, so that start() reads the picker opened by the
        // next tap and not an older intent.
        shadowOf(main).clearNextStartedActivities();
        tap(row(carousel, 0));
        SelectClipActivity picker = start(main, SelectClipActivity.class);
        // Two blank 64x48 PNGs are picked one at a time through the system picker, giving the
        // editor two clips.
        for (int i = 0; i < 2; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picker.launchPickFromFolder();
            Intent pick = Waits.forValue(50, () -> shadowOf(picker).getNextStartedActivityForResult()).intent;
            shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int picked = i;
            // Waits until the repository holds i + 1 clips before the next pick, so results are
            // not stacked before the previous one is processed.
            Waits.until(100, () -> MediaDataRepository.INSTANCE.getDataOperate().size() > picked);
        }
        shadowOf(picker).clearNextStartedActivities();
        tap(picker.getBinding().buttonNext);
        EditorActivity editor = start(picker, EditorActivity.class);
        editor.binding.functionTabs.getTabAt(FunctionsPagerAdapter.themeIndex).select();
        // Polls until the theme tab fragment exists in the adapter's map, has its adapter set, and
        // has bound the row at position 1; tapping rows before that would find no view holder.
        ThemeTabFragment tab = Waits.forValue(50, () -> {
            ThemeTabFragment page = (ThemeTabFragment) editor.getFunctionsAdapter().getFragmentMap().get(FunctionsPagerAdapter.themeIndex);
            return page != null && page.hasAdapter() && page.recyclerView.findViewHolderForAdapterPosition(1) != null ? page : null;
        });

        tap(tab.getBinding().ivNone);
        Waits.until(50, () -> MediaDataRepository.INSTANCE.getCurrentSlideShow() == null && !editor.isLoadingShown());
        // Removing the theme must leave both picked photos in the editor.
        assertEquals(2, editor.getMediaItems().size());
        // cake2, not downloaded yet, tapped in the tab: it downloads and is put on.
        SlideshowEntity cake1 = ThemeRepository.INSTANCE.getThemeData().get("birthday").get(0);
        SlideshowEntity cake2 = ThemeRepository.INSTANCE.getThemeData().get("birthday").get(1);
        // Adapter position 3 is taken to hold cake2's tile; it is not downloaded yet, so this tap
        // both downloads it and puts it on.
        tap(tab.recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.squareLayout));
        // Compares against cake2's theme enum and also waits for the loading overlay to go, so the
        // next tap does not land while the theme is still being applied.
        Waits.until(50, () -> AppConfig.currentTheme == cake2.getThemeEnum() && !editor.isLoadingShown());
        tap(tab.getBinding().ivNone);
        Waits.until(50, () -> MediaDataRepository.INSTANCE.getCurrentSlideShow() == null && !editor.isLoadingShown());

        // Cleared so that the forValue below returns the request started by the position-0 tile
        // and not an earlier one.
        shadowOf(editor).clearNextStartedActivities();
        tap(tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.squareLayout));
        Intent toThemes = Waits.forValue(50, () -> shadowOf(editor).getNextStartedActivityForResult()).intent;
        // The all-themes screen is built from the editor's request, and its result is passed back
        // by hand below, since each activity here is created separately rather than started by the
        // system.
        AllThemeActivity themes = Robolectric.buildActivity(AllThemeActivity.class, toThemes).setup().visible().get();
        RecyclerView list = themes.findViewById(R.id.recyclerview);
        Waits.until(50, () -> list.findViewHolderForAdapterPosition(0) != null);
        tap(row(list, 0));
        // Waits for the list screen to finish after the tap; only then are its result code and
        // intent set for receiveResult.
        Waits.until(50, themes::isFinishing);
        shadowOf(editor).receiveResult(toThemes, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        // cake1 was downloaded at the start of the test, so picking it from the list puts it on
        // without a new download.
        Waits.until(50, () -> AppConfig.currentTheme == cake1.getThemeEnum() && !editor.isLoadingShown());
    }

    /** All themes (the Themes tile) lists them; a tapped one previews, and "use" downloads it, then starts a slideshow with it. */
    @Test
    public void previewedThemeIsUsedForANewSlideshow() {
        AllThemeActivity themes = allThemes();
        RecyclerView list = themes.findViewById(R.id.recyclerview);
        // Waits for both the item count and a bound second row, because the name checks below read
        // the row views directly.
        Waits.until(50, () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Cake Party", name(row(list, 0)));
        assertEquals("Balloon Day", name(row(list, 1)));

        tap(row(list, 1));
        ThemePreviewActivity preview = start(themes, ThemePreviewActivity.class);
        ThemePreviewActivity.MediaViewHolder.ThemeHolder page = page(preview, 1);
        assertEquals("cake2", page.getTheme().getName());
        // The use button is tapped and awaited only while its state differs from 3; when a cached
        // archive already leaves it at 3, the wait is skipped and the next tap goes straight to
        // starting the slideshow.
        if (page.getBinding().themeUse.getState() != 3) {
            tap(page.getBinding().themeUse);
            Waits.until(50, () -> page.getBinding().themeUse.getState() == 3);
        }
        // The unpacked cover on disk shows that the archive was fetched and extracted before "use"
        // is tapped.
        assertTrue(new File(StickerResourcePaths.localDir, "cake2/cover.png").exists());
        tap(page.getBinding().themeUse);
        assertSlideshowStartsWith(preview, "cake2");
    }

    /** The preview's heart puts the theme in the favourites, where it previews again and the heart takes it out. */
    @Test
    public void heartAddsAndRemovesAFavourite() {
        AllThemeActivity themes = allThemes();
        RecyclerView list = themes.findViewById(R.id.recyclerview);
        Waits.until(50, () -> list.findViewHolderForAdapterPosition(0) != null);
        tap(row(list, 0));
        ThemePreviewActivity preview = start(themes, ThemePreviewActivity.class);
        tap(page(preview, 0).getBinding().ivFavorite);
        // Re-reads the page on every poll, as the heart's selected flag only changes after the
        // favourite is stored.
        Waits.until(50, () -> page(preview, 0).getBinding().ivFavorite.isSelected());

        tap(themes.binding.ivFavorite);
        FavoriteThemeActivity favourites = start(themes, FavoriteThemeActivity.class);
        RecyclerView favouriteList = favourites.findViewById(R.id.recyclerview);
        Waits.until(50, () -> favouriteList.findViewHolderForAdapterPosition(0) != null);
        // Only cake1 was hearted, so the favourites list holds exactly one row.
        assertEquals(1, favouriteList.getAdapter().getItemCount());
        assertEquals("Cake Party", name(row(favouriteList, 0)));

        tap(row(favouriteList, 0));
        ThemePreviewActivity again = start(favourites, ThemePreviewActivity.class);
        assertEquals("cake1", page(again, 0).getTheme().getName());
        tap(page(again, 0).getBinding().ivFavorite);
        // The favourites list is still live, so removing the heart from its preview makes that
        // list drop to zero rows.
        Waits.until(50, () -> favouriteList.getAdapter().getItemCount() == 0);
    }

    /** The search opens with no "Nothing found"; the tag "candles" finds Cake Party alone, a word that names nothing shows "Nothing found". */
    @Test
    public void searchFindsAThemeByItsTag() {
        AllThemeActivity themes = allThemes();
        tap(themes.binding.toolbarSearchIcon);
        ThemeFragmentActivity search = start(themes, ThemeFragmentActivity.class);
        View root = search.findViewById(R.id.ed_search).getRootView();
        TextView nothing = root.findViewById(R.id.empty_message);
        RecyclerView found = root.findViewById(R.id.recyclerview);
        // Checked before the theme data is loaded and again after, so the empty message is shown
        // only after a search, not on opening.
        assertEquals(View.GONE, nothing.getVisibility());
        // The tag search depends on cake1's tags being loaded into the repository state, so the
        // wait is for a non-empty tag list and not just the entry.
        Waits.until(50, () -> ThemeRepository.INSTANCE.getState().getThemeMap().get("cake1") != null
                && !ThemeRepository.INSTANCE.getState().getThemeMap().get("cake1").getTags().isEmpty());
        assertTrue(search.getSupportFragmentManager().getFragments().get(0) instanceof ThemeSearchFragment);
        assertEquals(View.GONE, nothing.getVisibility());

        ((TextView) search.findViewById(R.id.ed_search)).setText("candles");
        Waits.until(50, () -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Cake Party", name(row(found, 0)));
        assertEquals(View.GONE, nothing.getVisibility());

        ((TextView) search.findViewById(R.id.ed_search)).setText("zebra");
        // Set to a word that no theme has, the search should end with the empty message visible
        // and showing the search_not_found string.
        Waits.until(50, () -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_not_found), nothing.getText().toString());
    }

    /**
     * The main screen's downloaded-themes tile lists the downloaded themes only; deleting one in
     * edit mode removes its files and leaves the other theme's.
     */
    @Test
    public void deletingAThemeLeavesTheOtherDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView carousel = carousel(main);
        download(carousel, 0);
        // Both themes must be on disk so that deleting one can be checked against the other.
        download(carousel, 1);
        shadowOf(main).clearNextStartedActivities();

        tap(main.binding.action12);
        DeleteThemeActivity downloads = start(main, DeleteThemeActivity.class);
        RecyclerView list = downloads.binding.recyclerView;
        // Both downloaded themes must be listed and the second row bound before edit mode is
        // entered.
        Waits.until(50, () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Runs the toolbar menu item with id 0 before a delete icon is tapped.
        downloads.binding.toolbar.getMenu().performIdentifierAction(0, 0);
        // The row order is not assumed; cake1's row is found by its displayed name, so it is row 0
        // when the first name is "Cake Party" and row 1 otherwise.
        int cake1 = "Cake Party".equals(name(row(list, 0))) ? 0 : 1;
        tap(row(list, cake1).findViewById(R.id.delete_icon));
        Waits.until(50, () -> list.getAdapter().getItemCount() == 1);

        assertEquals("Balloon Day", name(row(list, 0)));
        // Both the hashed cached archive and the unpacked folder of cake1 must be gone, while
        // cake2's remain untouched.
        assertFalse(new File(zip(0)).exists());
        assertFalse(new File(StickerResourcePaths.localDir, "cake1/cover.png").exists());
        assertTrue(new File(zip(1)).exists());
        assertTrue(new File(StickerResourcePaths.localDir, "cake2/cover.png").exists());
    }

    /** A theme listed without music downloads from the carousel, then starts a slideshow. */
    @Test
    public void carouselThemeWithoutMusicDownloadsAndStartsASlideshow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // plain2 points at cake2's archive path, so the checks below use cake2's cached zip and
        // cover to tell whether it is already downloaded.
        RecyclerView carousel = onlyTheme(carousel(main), theme("plain2", "/theme/cake2.zip"));
        // Tapped only when the archive is missing, since a tap on a downloaded theme starts a
        // slideshow instead.
        if (!new File(zip(1)).exists()) {
            tap(row(carousel, 0));
            Waits.until(50, () -> new File(zip(1)).exists()
                    && new File(StickerResourcePaths.localDir, "cake2/cover.png").exists());
        }
        // Cleared after the possible download so that the assertion reads the intent from the
        // second tap.
        shadowOf(main).clearNextStartedActivities();
        tap(row(carousel, 0));
        assertSlideshowStartsWith(main, "plain2");
    }

    /** A downloaded theme archive that doesn't unzip (cut short) is deleted, and the row shows "download" again. */
    @Test
    public void themeThatFailsToUnzipIsNotKeptAsDownloaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SlideshowEntity theme = theme("broken1", "/theme/broken1.zip");
        RecyclerView carousel = onlyTheme(carousel(main), theme);
        File content = Files.createTempDirectory("content").toFile();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A one-entry zip is built in memory so that its bytes can be cut short before being
        // served.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("broken1/cover.png"));
            byte[] cover = new byte[4096];
            // A fixed seed gives the same 4096 random bytes on every run; random data barely
            // compresses, so the entry stays far larger than the 1000 bytes kept below.
            new Random(1).nextBytes(cover);
            zip.write(cover);
        }
        new File(content, "theme").mkdirs();
        // Keeping only the first 1000 bytes cuts off the rest of the entry and the zip's central
        // directory at the end, so the archive cannot be unzipped.
        Files.write(new File(content, "theme/broken1.zip").toPath(), Arrays.copyOf(bytes.toByteArray(), 1000));
        // A one-element array lets the anonymous listener write the result; -1 is a start value
        // distinct from the 0 the test waits for.
        int[] ended = {-1};
        DownloadManager.addListener(new DownloadListener() {
            @Override
            public void onDownloadEnd(String tag, int result) {
                ended[0] = result;
            }
        });
        DownloadProgressView2 progress = row(carousel, 0).findViewById(R.id.progress);
        // Set just before the tap; the finally block calls TestServer.serve() again whether or not
        // the wait succeeds.
        System.setProperty("videoeditor.server.content", content.getPath());
        try {
            tap(row(carousel, 0));
            // Waits both for the download listener to report result 0 and for the row's progress
            // view to return to state 0.
            Waits.until(50, () -> ended[0] == 0 && progress.getState() == 0);
        } finally {
            TestServer.serve();
        }
        // The hashed cache path of the broken archive must not exist after the failed unzip.
        assertFalse(new File(StickerResourcePaths.getHashedCachePath(theme.getZipPath())).exists());
    }

    /** A theme built from the server's fields alone, with no music. */
    private static SlideshowEntity theme(String name, String zip) {
        // The JSON holds only name, item, path and an English name, with no music field; name and
        // zip are inserted without escaping, so they must contain no quotes.
        ThemeData data = GsonHolder.INSTANCE.getGson().fromJson("{\"name\":\"" + name + "\",\"item\":1,\"path\":\""
                + zip + "\",\"translate\":{\"en\":\"" + name + "\"}}", ThemeData.class);
        return SlideshowThemeFactory.INSTANCE.buildEntity(data, 0, new HashMap<>());
    }

    /** The carousel listing the given theme alone, once its row is there. */
    private static RecyclerView onlyTheme(RecyclerView carousel, SlideshowEntity theme) {
        ((MainThemeAdapter) carousel.getAdapter()).setSlideshows(Collections.singletonList(theme));
        // Waits for the single item and its bound row, so callers can tap row 0 straight away.
        Waits.until(50, () -> carousel.getAdapter().getItemCount() == 1 && carousel.findViewHolderForAdapterPosition(0) != null);
        return carousel;
    }

    /** The clip picker opens with the theme as the new project's. */
    private static void assertSlideshowStartsWith(Activity from, String theme) {
        // Polls until an activity has been started from the given screen, then checks that it is
        // the clip picker and that the repository's current slideshow carries the theme's name.
        Intent next = Waits.forValue(50, () -> shadowOf(from).getNextStartedActivity());
        assertEquals(SelectClipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(theme, MediaDataRepository.INSTANCE.getCurrentSlideShow().getName());
    }

    /**
     * Opens the all-themes screen from a fresh main screen through its themes tile.
     */
    private static AllThemeActivity allThemes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.binding.action8);
        return start(main, AllThemeActivity.class);
    }

    /** The main screen's theme carousel once it lists the server's two themes. */
    private static RecyclerView carousel(MainActivity main) {
        RecyclerView carousel = main.binding.recyclerTheme;
        // Waits until the carousel lists exactly the server's two themes; tests that tap by
        // position rely on both being present.
        Waits.until(50, () -> carousel.getAdapter().getItemCount() == 2);
        return carousel;
    }

    /** Taps a carousel theme that isn't on the device yet and waits for its files. */
    private static void download(RecyclerView carousel, int position) {
        // Scrolling first makes the row bind, so that findViewHolderForAdapterPosition can return
        // it.
        carousel.scrollToPosition(position);
        Waits.until(50, () -> carousel.findViewHolderForAdapterPosition(position) != null);
        // Archives left from an earlier test in the class are not downloaded again.
        if (!new File(zip(position)).exists()) {
            tap(row(carousel, position));
            // Position maps to folder name by adding one: position 0 waits for cake1/cover.png and
            // position 1 for cake2/cover.png, so carousel order must match the birthday list
            // order.
            Waits.until(50, () -> new File(zip(position)).exists()
                    && new File(StickerResourcePaths.localDir, "cake" + (position + 1) + "/cover.png").exists());
        }
    }

    private static String zip(int index) {
        // Index into the birthday category: 0 is cake1 and 1 is cake2, giving the hashed cache
        // path where that theme's zip is stored.
        SlideshowEntity theme = ThemeRepository.INSTANCE.getThemeData().get("birthday").get(index);
        return StickerResourcePaths.getHashedCachePath(theme.getZipPath());
    }

    private static ThemePreviewActivity.MediaViewHolder.ThemeHolder page(ThemePreviewActivity preview, int index) {
        // A ViewPager2's first child is its internal RecyclerView, which holds one page per theme.
        RecyclerView pages = (RecyclerView) preview.binding.themePreview.getChildAt(0);
        return Waits.forValue(50, () -> (ThemePreviewActivity.MediaViewHolder.ThemeHolder)
                pages.findViewHolderForAdapterPosition(index));
    }


    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the row is not bound, so every caller waits for the
        // view holder before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_theme_name)).getText().toString();
    }

    /** A theme listed without music has only its own zip to fetch: no music address is queued. */
    @Test
    public void themeWithoutMusicQueuesOnlyItsZip() {
        ThemeData data = GsonHolder.INSTANCE.getGson().fromJson("{\"name\":\"plain1\",\"item\":1,"
                + "\"path\":\"/theme/plain1.zip\",\"previewPath\":\"/theme/plain1.png\",\"translate\":{\"en\":\"Plain\"}}",
                ThemeData.class);
        SlideshowEntity theme = SlideshowThemeFactory.INSTANCE.buildEntity(data, 0, new HashMap<>());
        List<String> urls = new ArrayList<>();
        List<String> savePaths = new ArrayList<>();
        // Fills both lists for the theme; only the URL list is checked, and it must be exactly the
        // zip path, with no music URL added.
        SlideshowThemeFactory.INSTANCE.collectDownloadPaths(theme, urls, savePaths);
        assertEquals(Collections.singletonList(theme.getZipPath()), urls);
    }

    /** A themed slideshow left at the clip picker takes its theme along: the next draft has none. */
    @Test
    public void leavingTheClipPickerDropsTheTheme() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView carousel = carousel(main);
        download(carousel, 0);
        shadowOf(main).clearNextStartedActivities();
        tap(row(carousel, 0));
        SelectClipActivity picker = start(main, SelectClipActivity.class);
        // Tapping a downloaded theme must leave the new project marked as themed in the
        // repository.
        assertTrue(MediaDataRepository.INSTANCE.checkIsTheme());
        // Going back from the picker must clear the theme, so the next draft starts with none.
        picker.onBackPressed();
        assertFalse(MediaDataRepository.INSTANCE.checkIsTheme());
    }
}
