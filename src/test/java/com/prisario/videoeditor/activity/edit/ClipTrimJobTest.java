/*
 * Robolectric test that reaches the trim screen the way a user would, from the main screen through
 * the clip picker and a video's preview, drags the right handle of the range, and checks the clip
 * kept in MediaDataRepository's temp slot. It also supplies drawScreen, shared with
 * ClipToolsJobTest, which renders the window once into an offscreen bitmap so that views drawing
 * their handles get real positions. Its own idle advances the fake main-looper clock and then
 * sleeps briefly in real time.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaPositionEvent;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.PreviewSingleMediaItemActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.activity.videotrim.TrimJobTest;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.fragment.videotrim.TrimRangeTest;
import com.prisario.videoeditor.view.VideoTrimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import media.moviestudio.video.maker.R;

/** The clip trim screen, from the preview of a video in the clip picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClipTrimJobTest {

    @Before
    public void reset() throws Exception {
        // Clears the project the earlier tests may have left in the shared repository.
        EditSubTitleJobTest.clearProject();
    }

    /**
     * The right handle of the range is dragged to the middle and OK tapped: the clip keeps the
     * dragged range, cut into a file of its own.
     */
    @Test
    public void draggedRangeIsKeptOnTheClip() throws Exception {
        File video = TrimJobTest.tenSecondVideo();
        MediaEntity entity = new MediaEntity();
        entity.path = video.getPath();
        entity.title = video.getName();
        // type 2 and a 10000 ms length match the video entity ClipToolsJobTest builds from the
        // same file.
        entity.type = 2;
        entity.duration = 10000;
        entity.originDuration = 10000;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.binding.action4.performClick();
        SelectClipActivity picker = Robolectric.buildActivity(SelectClipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The video list's preview tap: the tapped video is kept, then announced.
        MediaDataRepository.INSTANCE.setTempMediaEntity(entity);
        // Index 0 is the video list's first item, the one the preview opens on.
        AppBus.getInstance().post(new MediaPositionEvent(entity, new int[2], 0));
        idle(100);
        PreviewSingleMediaItemActivity preview = Robolectric.buildActivity(PreviewSingleMediaItemActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().visible().get();
        idle(200);
        // For a video the trim button starts the trim screen for a result, whose intent is read
        // from the preview's shadow.
        preview.findViewById(R.id.trim_buttons).performClick();
        EditClipTrimActivity trim = Robolectric.buildActivity(EditClipTrimActivity.class,
                shadowOf(preview).getNextStartedActivityForResult().intent).setup().visible().get();
        idle(200);

        VideoTrimView range = trim.findViewById(R.id.video_trim_view);
        assertTrue(range.isShown() && range.getHeight() > 0);
        // A first frame is drawn so the handles have positions before the touches.
        drawScreen(trim.getWindow().getDecorView());
        float y = range.getHeight() / 2f;
        TrimRangeTest.touch(range, MotionEvent.ACTION_DOWN, range.getWidth() - 22f, y);
        TrimRangeTest.touch(range, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, y);
        TrimRangeTest.touch(range, MotionEvent.ACTION_UP, range.getWidth() / 2f, y);
        // A second frame lets the view take in the moved handle before OK reads the range.
        drawScreen(trim.getWindow().getDecorView());
        trim.findViewById(R.id.rl_ok).performClick();
        // OK finishes the trim screen, possibly after cutting the file, so this polls.
        Waits.until(100, trim::isFinishing);

        // In this flow the trimmed video is kept in the temp entity, not in the project clip list.
        MediaEntity kept = MediaDataRepository.INSTANCE.getTempMediaEntity();
        // The kept duration is the dragged range, about 5000 ms of the 10000.
        assertTrue("kept " + kept.duration, kept.duration >= 3000 && kept.duration <= 7000);
        assertTrue(new File(kept.getTrimPath()).length() > 0);
    }

    /** A frame of the screen, as the display draws it. */
    static void drawScreen(View screen) {
        // createBitmap throws if the width or height is zero, so the screen must already be laid
        // out.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idle(long ms) throws InterruptedException {
        // idleFor runs every main-looper task due within the given fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The 20 ms real sleep gives worker threads time to post their results back.
        Thread.sleep(20);
    }
}
