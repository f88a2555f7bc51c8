/*
 * Drives the trim flow from the home screen to the export result. tenSecondVideo writes a
 * zero-filled file and registers duration, size and free storage for it through Robolectric
 * shadows. openTrimScreen walks from the main screen to the picker and then the trim screen,
 * building each activity from the intent the previous one recorded. Tests tap Export and poll
 * started() until a component intent appears. savedWork checks the works database from another
 * thread, and reset clears shared state both before and after every test.
 */
package com.prisario.videoeditor.activity.videotrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.prisario.videoeditor.activity.ExportSuccessActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Executors;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TrimJobTest {

    /**
     * A new project, and no last tap: ClickUtils keeps its time across tests while Robolectric's
     * clock restarts.
     */
    @Before
    @After
    public void reset() throws Exception {
        // Running after each test too keeps a failed test's project out of other test classes in
        // the same JVM.
        MediaDataRepository.INSTANCE.clear();
        Screens.forgetLastTap();
    }

    /**
     * The trim tile opens the video picker; the video picked there goes to the trim screen,
     * whose export cuts the kept range (the whole 10 s clip) into a new file, shown by the
     * result screen.
     */
    @Test
    public void pickedVideoIsTrimmedIntoANewFile() throws Exception {
        File video = tenSecondVideo();
        VideoTrimDetailsActivity details = openTrimScreen(video);
        details.getBinding().rlExport.performClick();
        // forValue keeps calling started until it returns an intent, so the export work has time
        // to finish.
        Intent done = Waits.forValue(100, () -> started(details));

        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        // cut_path carries the output file. It must differ from the input and be non-empty, which
        // shows a new file was written.
        String output = done.getStringExtra("cut_path");
        assertTrue(output, !output.equals(video.getPath()) && new File(output).length() > 0);
        // The trimmed video joins the user's works (written off the main thread, which the database refuses).
        Waits.until(100, () -> savedWork(output));
        // Built without visible(); the idle call lets its posted work fill the path text before it
        // is read.
        ExportSuccessActivity result = Robolectric.buildActivity(ExportSuccessActivity.class, done).setup().get();
        idle(100);
        assertEquals(output, result.getBinding().videoPath.getText().toString());
    }

    /** After a Cut of the single clip, Export works again without leaving the screen. */
    @Test
    public void cutThenExportAgainExports() throws Exception {
        File video = tenSecondVideo();
        VideoTrimDetailsActivity details = openTrimScreen(video);
        // Selecting tab 1 is what performs the Cut on the single clip before Export.
        details.getBinding().tabLayout.getTabAt(1).select();
        idle(100);
        details.getBinding().rlExport.performClick();
        assertEquals(ExportSuccessActivity.class.getName(), Waits.forValue(100, () -> started(details)).getComponent().getClassName());
        // Clears the last tap time so the second Export tap is not taken as a repeat of the first.
        Screens.forgetLastTap();
        details.getBinding().rlExport.performClick();
        assertEquals(ExportSuccessActivity.class.getName(), Waits.forValue(100, () -> started(details)).getComponent().getClassName());
    }

    /** The trim tile, the video picked in its picker, Next: the trim screen on that video, drawn once. */
    private static VideoTrimDetailsActivity openTrimScreen(File video) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // action1 is the trim tile; the picker is built from the intent it recorded.
        main.binding.action1.performClick();
        VideoTrimActivity picker = Robolectric.buildActivity(VideoTrimActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        picker.getBinding().folder.getRoot().performClick();
        idle(100);
        // The folder tap starts a picker for result, and the test answers it directly with the
        // video's file Uri.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Waits until the picked video has been added as a clip to the shared repository.
        Waits.until(100, () -> !MediaDataRepository.INSTANCE.getDataOperate().isEmpty());
        // Consumes the start recorded after the pick, so the next read returns the one the Next
        // button makes.
        shadowOf(picker).getNextStartedActivity();
        picker.getBinding().buttonNext.performClick();

        VideoTrimDetailsActivity details = Robolectric.buildActivity(VideoTrimDetailsActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().visible().get();
        idle(100);
        View screen = details.getWindow().getDecorView();
        // Draws the whole window once into an offscreen bitmap so the screen's drawing code runs.
        // createBitmap throws for a zero width or height, so the screen must already be visible
        // and laid out.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return details;
    }

    /** A 10 s, 640x360 video in the app's files, on a device with room to spare. */
    public static File tenSecondVideo() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalFilesDir(null), "clip.mp4").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The 10000 bytes are all zero; readers of the file get duration and size from the
            // metadata registered for this path, not from its content.
            out.write(new byte[10000]);
        }
        // Duration is in milliseconds, so "10000" is the 10 s clip, with width 640 and height 360.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // Registers large block counts for external storage, so free-space checks see room for the
        // export.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return video;
    }

    private static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null keeps the caller polling. Intents with no component, such as implicit ones, are
        // skipped as well.
        return next == null || next.getComponent() == null ? null : next;
    }

    /** The output is among the works My studio lists (read off the main thread, which the database refuses). */
    public static boolean savedWork(String output) {
        try {
            // The query runs on a worker thread and get() waits for it. Any failure, including an
            // ExecutionException from the worker, is rethrown as an AssertionError.
            return Executors.newSingleThreadExecutor().submit(SqliteDataFetchHelper::loadProjectVideos).get()
                    .stream().anyMatch(work -> output.equals(work.getPath()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) throws InterruptedException {
        // Same as the text tests' idle: run due main-looper tasks, then sleep briefly for
        // background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }
}
