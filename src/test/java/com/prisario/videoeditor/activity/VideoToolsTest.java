/*
 * Drives the main screen's video tools (GIF, MP3, compress, crop) in Robolectric. setUp writes a
 * 64 KB file as the clip and registers its metadata with the retriever shadow: 10 s at 1920x1080.
 * openTool taps a tile, answers the system picker with the clip, and builds the tool screen the
 * main screen starts. Each test then makes its choice and exports. ShadowVideoEditManager records
 * what reached the engine in lastCall or lastBox, and waitForStart collects the next screen's
 * intent. The class config installs that shadow and instruments the ffmpeg package, so the
 * engine's static builders are intercepted.
 */
package com.prisario.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.popupwindow.SetTimePopup;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

/**
 * The video tools of the main screen's tiles: the tile opens the system picker, the
 * picked video goes to the tool as a VIEW intent, the user's choice reaches the engine and the
 * next screen gets the output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVideoEditManager.class, instrumentedPackages = "com.prisario.mediasdk.module.ffmpeg")
public class VideoToolsTest {
    /**
     * The clip file, rewritten in every setUp.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // ClickUtils keeps its last click time across tests while Robolectric's clock restarts.
        Screens.forgetLastTap();
        // Clears the shared repository and the recorded call, so assertions see only this test's
        // work.
        MediaDataRepository.INSTANCE.clearData();
        ShadowVideoEditManager.lastCall = null;
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 64 KB of zeros stand in for the clip. Its duration and size come from the metadata
            // registered below.
            out.write(new byte[64 * 1024]);
        }
        String path = video.getPath();
        // The duration is in milliseconds, so the clip lasts 10 s.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
    }

    /** GIF: the range typed in the time popup is made into a GIF, which the result screen previews. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void videoToGif() throws Exception {
        EditVideoToGifActivity gif = openTool(R.id.action5, EditVideoToGifActivity.class);
        // The typed 2 and 5 seconds reach the engine as 2000 and 5000 ms.
        typeRange(gif, "2", "5");
        tap(gif.findViewById(R.id.rl_exprot));

        Intent done = waitForStart(gif);
        assertEquals("video2Gif 2000 5000", ShadowVideoEditManager.lastCall);
        String out = done.getStringExtra("murge_path");
        assertTrue(out.endsWith(".gif") && new File(out).length() > 0);
        ExportSuccessActivity success = Robolectric.buildActivity(ExportSuccessActivity.class, done).setup().get();
        // The preview tap starts the GIF player with the output path under its path key.
        success.findViewById(R.id.murge_video_preview).performClick();
        Intent player = shadowOf(success).getNextStartedActivity();
        assertEquals(out, player.getStringExtra(GifPlayerActivity.Companion.getPathKey()));
    }

    /** Video to MP3: the typed range is extracted as audio, saved, and listed by the audio screen, where it plays. */
    @Test
    public void videoToMp3() throws Exception {
        EditVideoToMp3Activity mp3 = openTool(R.id.action6, EditVideoToMp3Activity.class);
        typeRange(mp3, "2", "5");
        mp3.findViewById(R.id.rl_exprot).performClick();

        Intent done = waitForStart(mp3);
        // The seconds reach the engine as HH:MM:SS.mmm, so 2 becomes "00:00:02.000".
        assertEquals("extractAudioMp3byTrim 00:00:02.000 00:00:05.000", ShadowVideoEditManager.lastCall);
        assertEquals(VideoToAudioActivity.class.getName(), done.getComponent().getClassName());
        // The database query runs off the main thread.
        OutPutAudio audio = onWorker(() -> SqliteDataFetchHelper.INSTANCE.loadOutputAudios().get(0));
        // The saved duration is the range length: (5 − 2) s = 3000 ms.
        assertEquals(3000L, audio.getDuration());
        assertTrue(new File(audio.getPath()).length() > 0);

        // A tap on the listed audio plays it: the platform's player is given the file and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A one-element array lets the create listener hand the shadow out of the lambda.
        ShadowMediaPlayer[] player = {null};
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        VideoToAudioActivity list = Robolectric.buildActivity(VideoToAudioActivity.class, done).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        Waits.until(100, () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Both STARTED and PLAYBACK_COMPLETED are accepted, because the short clip may have
        // finished by the time the wait checks.
        Waits.until(100, () -> player[0] != null && EnumSet.of(ShadowMediaPlayer.State.STARTED,
                ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(player[0].getState()));
        assertEquals(DataSource.toDataSource(audio.getPath()), player[0].getDataSource());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.my_seekbar).getVisibility());
    }

    /** Compress: 540p at low quality reaches the engine; the output is kept in the works and shown as done. */
    @Test
    public void compress() throws Exception {
        CompressActivity compress = openTool(R.id.action3, CompressActivity.class);
        compress.findViewById(R.id.target_resolution_value_container).performClick();
        // Picks 540p in the resolution dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_540).performClick();
        compress.findViewById(R.id.target_quality_value_container).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.quality_group)).getChildAt(2).performClick();
        // Exports with those choices.
        compress.findViewById(R.id.rl_exprot).performClick();

        Intent done = waitForStart(compress);
        // 540p keeps the 16:9 frame of 1920x1080, so the size is 960x540. The third quality choice
        // reaches the engine as 3.0.
        assertEquals("videoBitResolution [960, 540] 3.0", ShadowVideoEditManager.lastCall);
        String out = done.getStringExtra("murge_path");
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(new File(out).length() > 0);
        // The output path is the first of the saved project videos.
        assertEquals(out, onWorker(() -> SqliteDataFetchHelper.INSTANCE.loadProjectVideos().get(0).getPath()));
    }

    /** While compressing: the export popup covers the screen, so a finger on the settings under it doesn't reach them. */
    @Test
    public void compressPopupTakesTaps() throws Exception {
        CompressActivity compress = openTool(R.id.action3, CompressActivity.class);
        compress.findViewById(R.id.rl_exprot).performClick();
        // The dialog export shows, and it must still be the latest dialog after the touch.
        Dialog before = ShadowDialog.getLatestDialog();
        View row = compress.findViewById(R.id.target_resolution_value_container);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // Screen coordinates of the row's centre, so the injected touch lands where a finger
        // would.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Had the touch reached the row, its dialog would be the latest one.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Crop: the 1:1 ratio, then 800 typed as the size (the height follows the ratio), applied and
     * saved on a 360x800 screen: a square of 800 of the frame is cropped; the result screen gets it.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void crop() throws Exception {
        Intent done = cropSquare800();
        int[] box = ShadowVideoEditManager.lastBox;
        // Width and height may be off by up to 4 px, since the 800 passes through screen scaling.
        assertTrue(Math.abs(box[0] - 800) <= 4 && Math.abs(box[1] - 800) <= 4);
        // x and y must keep the whole box inside the stored 1920x1080 frame.
        assertTrue(box[2] >= 0 && box[2] + box[0] <= 1920 && box[3] >= 0 && box[3] + box[1] <= 1080);
        assertTrue(done.getBooleanExtra("tool_crop_video", false));
        assertTrue(new File(done.getStringExtra("murge_path")).length() > 0);
    }

    /** Crop on a portrait phone recording (stored 1920x1080, rotated 90): the square lies in the upright frame. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void cropOfRotatedVideo() throws Exception {
        // A 90° rotation makes the upright frame 1080 wide and 1920 high, so the bounds check
        // below swaps them.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        cropSquare800();
        int[] box = ShadowVideoEditManager.lastBox;
        assertTrue(Math.abs(box[0] - 800) <= 4 && Math.abs(box[1] - 800) <= 4);
        assertTrue(box[2] >= 0 && box[2] + box[0] <= 1080 && box[3] >= 0 && box[3] + box[1] <= 1920);
    }

    /** The crop steps: the 1:1 ratio, 800 typed as the size, applied and saved; the result screen's start. */
    private Intent cropSquare800() throws Exception {
        CropVideoActivity crop = openTool(R.id.action2, CropVideoActivity.class);
        tap(crop.findViewById(R.id.btn_ratio_1));
        idle();
        tap(crop.findViewById(R.id.layout_crop_size));
        idle();
        Dialog size = ShadowDialog.getLatestDialog();
        ((EditText) size.findViewById(R.id.et_width)).setText("800");
        // With the 1:1 ratio the height copies the typed width.
        assertEquals("800", ((EditText) size.findViewById(R.id.et_height)).getText().toString());
        tap(size.findViewById(R.id.tv_ok));
        // a second past the size tap, so the save tap is not taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // OK closes the size dialog.
        assertFalse(size.isShowing());
        tap(crop.findViewById(R.id.tv_ok));
        idle();
        // ok_btn saves the cropped video, and the next screen's intent is returned.
        tap(crop.findViewById(R.id.ok_btn));

        return waitForStart(crop);
    }

    /** A user's tap: the control shows, inside the window, before it is clicked. */
    private static void tap(View control) {
        Rect seen = new Rect();
        // The visible rect must equal the control's full size, so a control clipped by the window
        // or covered by scrolling fails with its name.
        assertTrue("off screen: " + control, control.isShown() && control.getGlobalVisibleRect(seen)
                && seen.width() == control.getWidth() && seen.height() == control.getHeight());
        control.performClick();
    }

    /** Main screen tile, the system picker's answer, then the tool screen the main screen starts. */
    private <T extends Activity> T openTool(int tile, Class<T> tool) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        // The tile starts the system picker for a result, which is answered with the clip's Uri.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Takes every other started intent, so that waitForStart later returns only the screen the
        // tool starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the picker's intent
        }
        assertEquals(tool.getName(), open.getComponent().getClassName());
        T activity = Robolectric.buildActivity(tool, open).setup().visible().get();
        // Eight rounds of a main-looper idle and a 25 ms sleep give work on other threads about
        // 200 ms. Results they post are run meanwhile.
        for (int i = 0; i < 8; i++) {
            idle();
            Thread.sleep(25);
        }
        // A tool that cannot read its clip finishes at once, and this catches that case.
        assertFalse("closed at start", activity.isFinishing());
        return activity;
    }

    /** The time popup: start and end seconds typed, then OK. */
    private static void typeRange(FragmentActivity activity, String from, String to) {
        tap(activity.findViewById(R.id.time_setting));
        idle();
        // The time popup is the SetTimePopup fragment, found by type.
        View sheet = find(activity, SetTimePopup.class).getView();
        ((EditText) sheet.findViewById(R.id.et_start_sec)).setText(from);
        ((EditText) sheet.findViewById(R.id.et_end_sec)).setText(to);
        sheet.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** The database refuses the main thread. */
    private static <V> V onWorker(Callable<V> query) throws Exception {
        // get() blocks until the query ends and rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static Intent waitForStart(Activity activity) throws InterruptedException {
        return Waits.forValue(0, () -> shadowOf(activity).getNextStartedActivity());
    }

    private static <F extends Fragment> F find(FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the type, or fails the test when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
