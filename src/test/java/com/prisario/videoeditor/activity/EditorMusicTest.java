/*
 * Robolectric tests of the editor's music tools. openEditor stores a one-photo draft and reloads
 * it through the repository, as a tap on a draft does, then opens the editor. From there each test
 * drives a tool screen by hand: it builds the started activity from its intent, lets it work and
 * hands its result back to the caller. Timelines only measure after being drawn, so waits draw a
 * frame every round. Assertions read the shared MediaDataRepository singleton, which openEditor
 * refills for each test.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.edit.CenterMusicActivity;
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity;
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment;
import com.prisario.videoeditor.fragment.music.MusicCenterFragment;
import com.prisario.videoeditor.fragment.music.MusicListFragment;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/**
 * The editor's music: a picked track, several tracks at their points, the voice-over, the
 * volumes and fade, and the music lists of the music center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EditorMusicTest {
    /**
     * The singleton shared with the app. Its state outlives a test, which is why openEditor resets
     * its lists.
     */
    private final MediaDataRepository repository = MediaDataRepository.INSTANCE;

    @Before
    public void grant() {
        // Recording and audio-reading permissions are granted before each test, so no screen stops
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** From the editor's music tab the user picks a track in the music center: it is the project's music. */
    @Test
    public void pickedTrackBecomesTheProjectsMusic() throws Exception {
        // A 3000 ms project, opened on the music tab.
        EditorActivity editor = openEditor(3000, true);
        editor.findViewById(R.id.single_button).performClick();
        idle();
        Intent toMusic = shadowOf(editor).getNextStartedActivityForResult().intent;
        pick(editor, toMusic, track("sea.mp3", 5000));

        List<AudioMediaItem> music = repository.getAudioList();
        assertEquals(1, music.size());
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sea.mp3").getPath(), music.get(0).getPath());
        // The 5000 ms track ends at 3000, the length of the project's one clip, not at its own
        // length.
        assertEquals(3000, music.get(0).getDurationInterval().getEndDuration());
    }

    /**
     * The edit page's multi-music tool: a track added at the start, the timeline swiped past it, a
     * second track added there; both are saved at their points.
     */
    @Test
    public void twoTracksSitAtTwoPoints() throws Exception {
        // An 8000 ms project, long enough to place two tracks apart.
        EditorActivity editor = openEditor(8000, false);
        tapEditTool(editor, R.id.multi_music);
        Intent toTracks = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditMultiMusicActivity tracks = Robolectric.buildActivity(EditMultiMusicActivity.class, toTracks).setup().visible().get();
        MyPlayPreviewView timeline = tracks.findViewById(R.id.mPreview);
        // The timeline gets its size only from drawing, so a frame is drawn every round until it
        // reports a non-zero bitmap size.
        Waits.until(100, () -> {
            draw(tracks);
            return timeline.getBitmapSize() > 0;
        });
        tracks.findViewById(R.id.add_btn).performClick();
        // The first track, 3000 ms long, is added at the timeline's start.
        pick(tracks, shadowOf(tracks).getNextStartedActivityForResult().intent, track("a.mp3", 3000));
        draw(tracks);

        // Dragging from three quarters to one quarter of the width moves the content half a width
        // left, further into the project.
        swipe(timeline, timeline.getWidth() * 3 / 4, timeline.getWidth() / 4);
        Waits.until(100, () -> {
            draw(tracks);
            // Waits until the cursor is past 3500 ms, beyond the first track's 3000 ms end with a
            // margin, and the timeline reports -1 from getCurrentRectPosition.
            return timeline.getStarTime() > 3500 && timeline.getCurrentRectPosition() == -1;
        });
        long second = timeline.getStarTime();
        tracks.findViewById(R.id.add_btn).performClick();
        // The second track is 20000 ms long, more than the project has left after the cursor.
        pick(tracks, shadowOf(tracks).getNextStartedActivityForResult().intent, track("b.mp3", 20000));
        shadowOf(tracks).clickMenuItem(R.id.agree_save);

        List<AudioMediaItem> music = repository.getAudioList();
        assertEquals(2, music.size());
        assertEquals(0, music.get(0).getDurationInterval().getStartDuration());
        // Allows 100 ms of slack between the recorded position and the track's end.
        assertEquals(3000, music.get(0).getDurationInterval().getEndDuration(), 100);
        assertEquals(second, music.get(1).getDurationInterval().getStartDuration(), 100);
        // The 20000 ms track is cut at the project's 8000 ms end.
        assertEquals(8000, music.get(1).getDurationInterval().getEndDuration());
    }

    /**
     * The edit page's record tool: the timeline swiped to a point, about 2 s recorded from there: the
     * voice-over sits there on the timeline and, saved, is part of the project's draft.
     */
    @Test
    public void voiceOverSitsWhereItWasRecordedAndIsSaved() throws Exception {
        EditorActivity editor = openEditor(8000, false);
        tapEditTool(editor, R.id.record);
        Intent toRecord = shadowOf(editor).getNextStartedActivityForResult().intent;
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, toRecord).setup().visible().get();
        MyPlayPreviewView timeline = record.findViewById(R.id.my_preview);
        Waits.until(100, () -> {
            draw(record);
            return timeline.getBitmapSize() > 0;
        });
        // Dragging left by a quarter of the width from the middle moves the cursor into the
        // project.
        swipe(timeline, timeline.getWidth() / 2, timeline.getWidth() / 2 - timeline.getWidth() / 4);
        Waits.until(100, () -> {
            draw(record);
            return timeline.getStarTime() > 0;
        });
        long start = timeline.getStarTime();
        // The first tap starts recording; the wait runs until the preview has played at least 2000
        // ms past the start.
        record.findViewById(R.id.add_btn).performClick();
        Waits.until(100, () -> {
            draw(record);
            return timeline.getAddMusic() && ((MediaPreviewView) record.findViewById(R.id.media_preview)).getCurPosition() >= start + 2000;
        });
        // The second tap stops recording; the wait ends once the timeline has left recording and
        // the first recorded span has a non-zero end.
        record.findViewById(R.id.add_btn).performClick();
        Waits.until(100, () -> {
            draw(record);
            return !timeline.getAddMusic() && timeline.getRectEndTime(0) > 0;
        });
        shadowOf(record).clickMenuItem(R.id.agree_save);
        // The record screen's result is handed back to the editor by hand, as Robolectric does not
        // route it.
        shadowOf(editor).receiveResult(toRecord, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        idle();

        AudioMediaItem voice = repository.getRecordList().get(0);
        // The voice-over starts within 200 ms of where the cursor stood.
        assertEquals(start, voice.getDurationInterval().getStartDuration(), 200);
        // 1800 rather than 2000 leaves slack for when recording actually started.
        assertTrue(voice.getDurationInterval().getEndDuration() >= start + 1800);
        String projectId = repository.getCurrentProject().getProjectId();
        // Saved on a worker thread as the app does; get waits for the save and rethrows its
        // failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.save2Local();
            return null;
        }).get();
        // Clearing and reloading by project id checks that the stored draft holds the voice-over,
        // not just memory.
        repository.clear();
        boolean[] opened = {false};
        repository.local2Current(projectId, loaded(opened));
        Waits.until(() -> opened[0]);
        assertEquals(voice.getDurationInterval().getStartDuration(),
                repository.getRecordList().get(0).getDurationInterval().getStartDuration());
    }

    /** The record tool left without recording: the project's video clip keeps its sound. */
    @Test
    public void leavingTheRecorderKeepsTheClipsSound() throws Exception {
        EditorActivity editor = openEditor(8000, false);
        VideoMediaItem video = new VideoMediaItem();
        video.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4").getPath());
        video.setDuration(3000);
        video.setVolume(100f);
        // The video clip is added to the live list after opening; a mutable list from openEditor
        // allows this.
        repository.getDataOperate().add(video);
        tapEditTool(editor, R.id.record);
        Intent toRecord = shadowOf(editor).getNextStartedActivityForResult().intent;
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, toRecord).setup().visible().get();
        idle();
        record.onBackPressed();
        // A tolerance of 0: the volume must be exactly 100 after leaving without recording.
        assertEquals(100f, video.getVolume(), 0f);
    }

    /** The music page's volume: the level dragged down is the music's; the fade switch turns fading on. */
    @Test
    public void volumeAndFadeChangeTheProjectsMusic() throws Exception {
        EditorActivity editor = openEditor(3000, true);
        editor.findViewById(R.id.single_button).performClick();
        idle();
        pick(editor, shadowOf(editor).getNextStartedActivityForResult().intent, track("sea.mp3", 5000));
        View level = editor.findViewById(R.id.sb_music);
        int y = level.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        // Down at half the width and up at a fifth, so the level is dragged down and should land
        // strictly between 0 and 100.
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, level.getWidth() / 2f, y, 0));
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, level.getWidth() / 5f, y, 0));
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, level.getWidth() / 5f, y, 0));
        float volume = repository.getAudioList().get(0).getVolume();
        // The actual volume is the failure message, so a failing run shows the value.
        assertTrue(String.valueOf(volume), volume > 0 && volume < 100);

        // The starting fade setting is read rather than assumed, so the test works from either
        // state.
        boolean fading = SharedPreferencesUtil.INSTANCE.getBoolean("tag_music_fade", false);
        editor.findViewById(R.id.iv_music_fade).performClick();
        // The preference is written asynchronously, so the test waits until it flips.
        Waits.until(() -> SharedPreferencesUtil.INSTANCE.getBoolean("tag_music_fade", false) != fading);
        // The icon's selected state must follow the new setting.
        assertEquals(!fading, editor.findViewById(R.id.iv_music_fade).isSelected());
    }

    /** The music center's "local" page lists the device's music with its player (it crashed on open). */
    @Test
    public void localMusicPageOpens() throws Exception {
        EditorActivity editor = openEditor(3000, true);
        editor.findViewById(R.id.single_button).performClick();
        idle();
        Intent toMusic = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Built from the editor's captured intent, as Robolectric does not start it by itself.
        CenterMusicActivity center = Robolectric.buildActivity(CenterMusicActivity.class, toMusic).setup().visible().get();
        idle();
        center.findViewById(R.id.iv_local).performClick();
        // The list fragment appears after the tap is processed, so find is polled until it is not
        // null.
        MusicListFragment list = Waits.forValue(100, () -> find(center, MusicListFragment.class));
        // Both the fragment's view and its player must exist before the page counts as open.
        Waits.until(100, () -> list.getView() != null && list.getMusicPlayBehavior() != null);
        assertEquals(center.getString(R.string.local), list.getBinding().toolbar.getTitle().toString());
    }

    /** A draft of one photo clip of the given length, opened in the editor as a tap in the drafts does. */
    private EditorActivity openEditor(long clipMs, boolean musicTab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // createNewFile leaves an empty file; the clip's picture comes from the bitmap set below.
        File photo = new File(app.getFilesDir(), "clip.jpg");
        photo.createNewFile();
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(clipMs);
        // A 64×64 in-memory bitmap stands in for the picture, because the file on disk has no
        // content.
        clip.setBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Project project = new Project();
        project.randomProjectId();
        repository.setCurrentProject(project);
        // Wrapped in an ArrayList because List.of is immutable and tests add clips to this list.
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        repository.setAudioList(new ArrayList<>());
        repository.setRecordList(new ArrayList<>());
        // Saved on a worker thread; get blocks until the draft is in the database.
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.save2Local();
            return null;
        }).get();
        boolean[] opened = {false};
        // Reloads the draft by id the same way a tap in the drafts does; the callback sets the
        // flag the wait checks.
        repository.local2Current(project.getProjectId(), loaded(opened));
        Waits.until(() -> opened[0]);
        // The reloaded first clip gets the in-memory bitmap set on it, since its file on disk is
        // empty.
        repository.getDataOperate().get(0).setBitmap(clip.getBitmap());
        Intent intent = new Intent(app, EditorActivity.class);
        if (musicTab) {
            // Only set when asked; the music tab is then shown first.
            intent.putExtra("music_tab", true);
        }
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        // One second of app time lets the editor's delayed setup run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return editor;
    }

    /** The music center opened by `toMusic` hands back the track a row of its lists gives. */
    private static void pick(FragmentActivity from, Intent toMusic, CutMusicItem track) {
        // Built but not made visible; only its fragment's navigator is needed.
        CenterMusicActivity center = Robolectric.buildActivity(CenterMusicActivity.class, toMusic).setup().get();
        idle();
        // Hands the track on as a tapped row would, through the music center fragment's back
        // navigator.
        find(center, MusicCenterFragment.class).getBackNavigator().provideCutMusic(track);
        idle();
        // The center must close itself after a pick; otherwise no result is handed back.
        assertTrue(center.isFinishing());
        // The result is handed to the screen that started the center by hand.
        shadowOf(from).receiveResult(toMusic, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
        idle();
    }

    /** What a row of the music lists hands on when the user picks it (MusicListFragment). */
    private static CutMusicItem track(String name, long ms) {
        CutMusicItem track = new CutMusicItem();
        track.setTitle(name);
        track.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath());
        track.setDuration(ms);
        // The cut end equals the full length, so the whole track is used.
        track.setCutEnd(ms);
        return track;
    }

    /** The Edit tab, then its tool `id`, as the user taps them. */
    private static void tapEditTool(EditorActivity editor, int id) {
        TabLayout pages = editor.findViewById(R.id.function_tabs);
        for (int i = 0; i < pages.getTabCount(); i++) {
            // The Edit tab is matched by its label text, so a change in tab order does not break
            // this.
            if (editor.getString(R.string.edit).contentEquals(pages.getTabAt(i).getText())) {
                pages.getTabAt(i).view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The edit page is taken from the adapter's fragment map at photoIndex and cast to
        // EditPhotoFragment.
        EditPhotoFragment page = (EditPhotoFragment) editor.getFunctionsAdapter().getFragmentMap().get(FunctionsPagerAdapter.photoIndex);
        TabLayout tools = page.getBinding().editTabs;
        for (int i = 0; i < tools.getTabCount(); i++) {
            // Tools are matched by id among the edit page's tabs.
            if (tools.getTabAt(i).getId() == id) {
                tools.getTabAt(i).view.performClick();
            }
        }
        idle();
    }

    /** A finger drawn across the timeline from x `from` to x `to`, as a user swipes it. */
    private static void swipe(View view, int from, int to) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The finger moves along the view's vertical middle.
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps. For a view 360 px wide swiped from 270 to 90, each step moves 18 px
            // left.
            float x = from + (to - from) * step / 10f;
            // Moves are 20 ms apart, 200 ms in all, and the finger lifts at 400 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** One frame of the screen, as the device draws it. */
    private static void draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Drawing into an offscreen bitmap of the screen's size runs every view's onDraw. The view
        // must be laid out first, since createBitmap throws for a zero width or height.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Only success sets the flag. A failed load leaves it false, so the waiting Waits.until fails
     * after its minute.
     */
    private static MediaDataRepository.LoadDBSuccess loaded(boolean[] opened) {
        return new MediaDataRepository.LoadDBSuccess() {
            @Override
            public void fail() {
            }

            @Override
            public void fail(String msg) {
            }

            @Override
            public void onSuccess(boolean isClipDeleted) {
                opened[0] = true;
            }
        };
    }

    /**
     * Searches the top-level fragments and their direct children only, one level deep. Returns
     * null when nothing matches, which forValue treats as not yet.
     */
    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving app time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
