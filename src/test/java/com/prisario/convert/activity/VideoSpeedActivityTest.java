/*
 * Robolectric tests of VideoSpeedActivity. Each seeds MediaDataRepository with one media entity
 * before building the activity, then drives it through its views: the speed bar and save button,
 * the typed speed field, the play icon together with the shared PlayerManager, a photo entry, and
 * a second instance opened after the first is destroyed. Asynchronous work is awaited with the
 * Waits helpers or by idling the main looper. The export is checked by reading the saved works
 * from the database on a worker thread.
 */
package com.prisario.convert.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.os.Looper;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.prisario.convert.view.SpeedSeekBar;
import com.prisario.videoeditor.activity.ExportSuccessActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.player.control.PlayerManager;
import executor.ExecutorHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class VideoSpeedActivityTest {

    /**
     * The user slides to 2x and saves: the sped-up video is saved as a work of half the length and
     * the success screen opens on it.
     */
    @Test
    public void chosenSpeedIsExported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pickTenSecondClip();

        // setup takes the activity through create, start and resume, so it reads the seeded clip
        // while it is built.
        VideoSpeedActivity activity = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SpeedSeekBar seekBar = activity.findViewById(R.id.speed_seekbar);
        // Progress 175 is the bar position the label check below expects to read as 2.0X.
        seekBar.setProgress(175);
        // The label is only checked after the work posted by the bar change has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2.0X", ((android.widget.TextView) activity.findViewById(R.id.tv_curr_sp)).getText().toString());
        activity.findViewById(R.id.tv_add).performClick();
        Intent next = Waits.forValue(0, () -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(next);
        assertEquals(ExportSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The output path the success screen gets is matched against the saved works to find the
        // new one.
        String output = next.getStringExtra("murge_path");
        ProjectVideo saved = null;
        // Room refuses the main thread; the works list is read on a worker, as the app reads it.
        for (ProjectVideo video : Executors.newSingleThreadExecutor().submit(SqliteDataFetchHelper::loadProjectVideos).get()) {
            if (video.getPath().equals(output)) saved = video;
        }
        assertNotNull(saved);
        // A 10,000 ms clip played at 2x gives 10,000 / 2 = 5,000 ms.
        assertEquals(5000L, saved.getDuration());
    }
    /** The typed speed takes digits only: a letter typed there is refused, the number is applied, a lone dot keeps it. */
    @Test
    public void typedSpeedRefusesLetters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No file is written here: this test only types into the speed field and never plays the
        // clip.
        MediaEntity entity = new MediaEntity();
        entity.path = new File(app.getCacheDir(), "clip.mp4").getPath();
        entity.type = 2;
        entity.duration = 10000;
        MediaDataRepository.INSTANCE.clear();
        MediaDataRepository.INSTANCE.addMediaEntity(entity);
        VideoSpeedActivity activity = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText field = activity.findViewById(R.id.tv_curr_sp);
        activity.findViewById(R.id.image_speed_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Everything is selected, so the typed keys replace the shown speed instead of adding to
        // it.
        field.selectAll();
        // A then 3 is typed; only the 3 is expected to stay.
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_3}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals("3", field.getText().toString());
        // the keyboard closing ends the typing
        field.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.0X", field.getText().toString());

        // a lone dot is no number: the speed stays
        activity.findViewById(R.id.image_speed_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        field.selectAll();
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PERIOD));
        assertEquals(".", field.getText().toString());
        field.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // The dot was refused as a speed, so the value applied before, 3, is shown again.
        assertEquals("3.0X", field.getText().toString());
    }

    /** The user pauses the video and leaves the screen: it stays paused, it does not play on unseen. */
    @Test
    public void pausedVideoStaysPausedWhenLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = pickTenSecondClip();
        // Gives ShadowMediaPlayer a 10,000 ms duration and no preparation delay for this path; the
        // written bytes are not a playable video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<VideoSpeedActivity> controller = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup().visible();
        VideoSpeedActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the preview's surface comes up, and the video plays on its own
        TextureView surface = activity.findViewById(R.id.surface);
        // Robolectric creates no real surface, so the listener is told by hand that one is
        // available.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        Waits.until(100, () -> PlayerManager.getInstance().isPlaying());

        // the play button pauses, plays again, and pauses
        activity.findViewById(R.id.play_icon).performClick();
        Waits.until(100, () -> !PlayerManager.getInstance().isPlaying());
        activity.findViewById(R.id.play_icon).performClick();
        Waits.until(100, () -> PlayerManager.getInstance().isPlaying());
        activity.findViewById(R.id.play_icon).performClick();
        Waits.until(100, () -> !PlayerManager.getInstance().isPlaying());

        // After the pause, a marker task is put on ExecutorHolder's executor and awaited before
        // the playing state is checked.
        controller.pause();
        boolean[] done = {false};
        ExecutorHolder.getInstance().execute(() -> done[0] = true);
        Waits.until(100, () -> done[0]);
        assertFalse(PlayerManager.getInstance().isPlaying());
        controller.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A ten-second video file, the one clip the speed screen opens on. */
    private static File pickTenSecondClip() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Four placeholder bytes: the file only has to exist, since playback goes through the
        // media info each test registers.
        Files.write(source.toPath(), new byte[]{1, 2, 3, 4});
        MediaEntity entity = new MediaEntity();
        entity.path = source.getPath();
        entity.title = source.getName();
        entity.type = 2;
        entity.duration = 10000;
        // Cleared first so the speed screen finds this clip only, not one left by an earlier test.
        MediaDataRepository.INSTANCE.clear();
        MediaDataRepository.INSTANCE.addMediaEntity(entity);
        return source;
    }

    /** A photo has no video to play at another speed: the screen closes instead of crashing. */
    @Test
    public void photoClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MediaEntity entity = new MediaEntity();
        entity.path = new File(app.getCacheDir(), "photo.jpg").getPath();
        // Type 1, unlike the type 2 of the clips, is expected to make the activity finish during
        // setup.
        entity.type = 1;
        MediaDataRepository.INSTANCE.clear();
        MediaDataRepository.INSTANCE.addMediaEntity(entity);
        ActivityController<VideoSpeedActivity> controller = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        // The full teardown is run even though the activity is finishing, so its destroy path runs
        // as well.
        controller.pause().stop().destroy();
    }

    /** The user pauses, leaves and opens the screen again: the new video's playing no longer reaches the left screen. */
    @Test
    public void leftScreenIsNotDrivenByTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = pickTenSecondClip();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<VideoSpeedActivity> first = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup().visible();
        TextureView surface = first.get().findViewById(R.id.surface);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // The first screen's icon is kept, so it can be checked after the second screen starts
        // playing.
        View oldIcon = first.get().findViewById(R.id.play_icon);
        Waits.until(100, oldIcon::isSelected);
        oldIcon.performClick();
        Waits.until(100, () -> !oldIcon.isSelected());
        // The first screen is fully destroyed before the second is built, as when the user leaves
        // and comes back.
        first.pause().stop().destroy();

        // The repository is seeded again, since the second screen opens on the clip it finds
        // there.
        pickTenSecondClip();
        ActivityController<VideoSpeedActivity> second = Robolectric.buildActivity(VideoSpeedActivity.class,
                new Intent(app, VideoSpeedActivity.class)).setup().visible();
        TextureView newSurface = second.get().findViewById(R.id.surface);
        newSurface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        Waits.until(100, () -> second.get().findViewById(R.id.play_icon).isSelected());
        // The new screen's playback must not mark the icon of the screen already destroyed.
        assertFalse(oldIcon.isSelected());
        second.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
