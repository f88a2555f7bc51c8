package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.activity.edit.AddBlankActivity;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

import media.moviestudio.video.maker.R;

/** A slideshow made from the main screen is kept as a draft, listed, reopened, renamed, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DraftJobTest {

    /**
     * A new project and no last tap. The drafts tab lists the drafts once the theme, transition,
     * particle and music configs have loaded (DownloadDataHelperKt.themeData); their loads start
     * once per process and post to the main looper, so an earlier test's are started again.
     */
    @Before
    @After
    public void reset() throws Exception {
        MediaDataRepository.INSTANCE.clear();
        Screens.forgetLastTap();
        if (DownloadDataHelperKt.INSTANCE.getThemeData().getReplayCache().isEmpty()) {
            for (String load : new String[]{"loadThemeConfig", "loadTransitionConfig", "loadParticleConfig", "loadMusic"}) {
                Method method = DownloadDataHelperKt.class.getDeclaredMethod(load);
                method.setAccessible(true);
                method.invoke(DownloadDataHelperKt.INSTANCE);
            }
        }
    }

    /**
     * Slideshow tile, two photos, Next, back out of the editor: the draft shows in My studio and,
     * with its cover, on the main screen's drafts card; a tap there reopens the editor with its clips.
     */
    @Test
    public void leftSlideshowReopensFromItsDraft() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        EditorActivity editor = SlideshowJobTest.newSlideshow(main);
        editor.onBackPressed();
        Project draft = storedDraft();

        DraftAndWorkActivity studio = openStudio(main);
        Waits.until(100, () -> shows(studio.getWindow().getDecorView(), rowName(draft)));

        assertTrue(new File(draft.getCoverPath()).length() > 0);
        RecyclerView card = main.binding.drafts;
        Waits.until(100, () -> card.getChildCount() == 2);
        ImageView cover = card.getChildAt(0).findViewById(R.id.img_main_snopshot);
        Waits.until(100, () -> cover.getDrawable() != null);
        cover.performClick();
        Intent reopen = Screens.started(100, main);
        assertEquals(EditorActivity.class.getName(), reopen.getComponent().getClassName());
        EditorActivity reopened = Robolectric.buildActivity(EditorActivity.class, reopen).setup().visible().get();
        idle(500);
        assertEquals(2, reopened.getMediaItems().size());
    }

    /** A draft deleted from its menu in My studio is gone from the database, also on the next visit. */
    @Test
    public void deletedDraftStaysDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SlideshowJobTest.newSlideshow(main).onBackPressed();
        Project draft = storedDraft();
        DraftAndWorkActivity studio = openStudio(main);
        Waits.until(100, () -> shows(studio.getWindow().getDecorView(), rowName(draft)));

        menuItem(studio, R.id.rl_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Waits.until(100, () -> drafts().isEmpty());
        DraftAndWorkActivity again = openStudio(main);
        idle(500);
        assertTrue(drafts().isEmpty());
        assertTrue(!shows(again.getWindow().getDecorView(), rowName(draft)));
    }

    /**
     * Of two drafts, the older one deleted in My studio takes its saved clip volume with it; the
     * draft edited last, still the editor's, keeps its own.
     */
    @Test
    public void deletingAnOtherDraftKeepsTheLastEditedDraftsVolume() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SlideshowJobTest.newSlideshow(main).onBackPressed();
        Project older = storedDraft();
        // Leaving My studio closes the draft, so the next slideshow is a new one.
        openStudio(main).onBackPressed();
        Waits.until(100, () -> MediaDataRepository.INSTANCE.getCurrentProject() == null);
        Screens.forgetLastTap();
        SlideshowJobTest.newSlideshow(main).onBackPressed();
        Waits.until(100, () -> drafts().size() == 2);
        Screens.forgetLastTap();
        Project last = MediaDataRepository.INSTANCE.getCurrentProject();
        String olderVolume = older.getProjectId() + "key_video_volume";
        String lastVolume = last.getProjectId() + "key_video_volume";
        SharedPreferencesUtil.putFloat(olderVolume, 30f);
        SharedPreferencesUtil.putFloat(lastVolume, 60f);
        Waits.until(100, () -> SharedPreferencesUtil.getFloat(olderVolume, 100f) == 30f
                && SharedPreferencesUtil.getFloat(lastVolume, 100f) == 60f);

        DraftAndWorkActivity studio = openStudio(main);
        RecyclerView list = Waits.forValue(100, () -> draftList(studio.getWindow().getDecorView()));
        View row = Waits.forValue(100, () -> {
            List<Project> rows = ((MyDraftsAdapter) list.getAdapter()).getProjects();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.size() == 2 && rows.get(i).getProjectId().equals(older.getProjectId())) {
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    return holder == null ? null : holder.itemView;
                }
            }
            return null;
        });
        row.findViewById(R.id.more).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_delete).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Waits.until(100, () -> SharedPreferencesUtil.getFloat(olderVolume, 100f) == 100f);
        assertEquals(60f, SharedPreferencesUtil.getFloat(lastVolume, 100f), 0f);
        assertEquals(1, drafts().size());
    }

    /** Rename with a name of spaces is refused: the dialog stays and the draft keeps its name. */
    @Test
    public void blankRenameIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SlideshowJobTest.newSlideshow(main).onBackPressed();
        Project draft = storedDraft();
        DraftAndWorkActivity studio = openStudio(main);
        Waits.until(100, () -> shows(studio.getWindow().getDecorView(), rowName(draft)));

        menuItem(studio, R.id.rl_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_name)).setText("   ");
        rename.findViewById(R.id.ok).performClick();
        idle(500);
        assertTrue(rename.isShowing());
        assertEquals(draft.getProjectName(), storedDraft().getProjectName());
    }

    /** Add > Blank in the editor of a new slideshow, OK: a blank clip joins after the selected one. */
    @Test
    public void blankClipIsAdded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        EditorActivity editor = SlideshowJobTest.newSlideshow(main);
        TabLayout tabs = Waits.forValue(100, () -> editor.findViewById(R.id.edit_tabs));
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getId() == R.id.add) tabs.getTabAt(i).view.performClick();
        }
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_blank).performClick();
        idle(200);
        Intent toBlank = shadowOf(editor).getNextStartedActivityForResult().intent;
        AddBlankActivity blank = Robolectric.buildActivity(AddBlankActivity.class, toBlank).setup().visible().get();
        blank.findViewById(R.id.rl_ok).performClick();
        assertTrue(blank.isFinishing());
        shadowOf(editor).receiveResult(toBlank, shadowOf(blank).getResultCode(), shadowOf(blank).getResultIntent());
        Waits.until(100, () -> MediaDataRepository.INSTANCE.getDataOperate().size() == 3);
        File clip = new File(MediaDataRepository.INSTANCE.getDataOperate().get(1).getPath());
        assertTrue(clip.length() > 0);
        assertTrue(clip.getPath().contains(MediaDataRepository.INSTANCE.getProjectID()));
    }

    /**
     * The Add blank screen comes back after the app was killed in the background: its saved state
     * (the colour picker's included) is read back from a parcel, and the picker keeps its place.
     */
    @Test
    public void blankScreenIsRestoredAfterTheProcessIsKilled() throws Exception {
        ActivityController<AddBlankActivity> first = Robolectric.buildActivity(AddBlankActivity.class).setup().visible();
        int curX = first.get().<ColorPickerView>findViewById(R.id.color_pick_view).getCurX();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        AddBlankActivity blank = Robolectric.buildActivity(AddBlankActivity.class).setup(restored).visible().get();
        assertEquals(curX, blank.<ColorPickerView>findViewById(R.id.color_pick_view).getCurX());
    }

    /** My studio from the main screen's tile, on its drafts tab. */
    private static DraftAndWorkActivity openStudio(MainActivity main) throws InterruptedException {
        main.binding.action11.performClick();
        DraftAndWorkActivity studio = Robolectric.buildActivity(DraftAndWorkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        studio.getBinding().workDraftTab.getTabAt(1).view.performClick();
        idle(200);
        return studio;
    }

    /** The drafts tab's list, once it is laid out. */
    private static RecyclerView draftList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MyDraftsAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = draftList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The one draft row's "more" menu, and its item tapped. */
    private static void menuItem(DraftAndWorkActivity studio, int item) throws InterruptedException {
        studio.findViewById(R.id.more).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        idle(100);
    }

    /** The draft the editor saved (waits for the save). */
    private static Project storedDraft() {
        return Waits.forValue(100, () -> {
            List<Project> drafts = drafts();
            return drafts.size() == 1 ? drafts.get(0) : null;
        });
    }

    /** The stored drafts, read where the app reads them (the database refuses the main thread). */
    @SuppressWarnings("unchecked")
    private static List<Project> drafts() {
        try {
            return (List<Project>) (List<?>) Executors.newSingleThreadExecutor()
                    .submit(SqliteDataFetchHelper::loadProjects).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A draft not renamed is listed under the time it was saved. */
    private static String rowName(Project draft) {
        return TimeUtils.formatDate(draft.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
