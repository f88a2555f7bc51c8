/*
 * Robolectric tests of the merge screen, with clips placed in the shared MediaDataRepository
 * before the activity is built. The first test saves, then checks the output file, the works
 * database and the success screen. The second test checks which clip stays selected after a
 * deletion in the edit list.
 */
package com.prisario.convert.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class VideoMergeActivityTest {

    private static MediaEntity video(File file, byte[] bytes, long duration) throws Exception {
        // Writes the given bytes as the file's content. The clips are plain bytes, so the merged
        // result can be checked byte for byte.
        Files.write(file.toPath(), bytes);
        MediaEntity entity = new MediaEntity();
        entity.path = file.getPath();
        entity.title = file.getName();
        // Duration, width and height are set by hand, and nothing is read from the file.
        entity.type = 2;
        entity.duration = duration;
        entity.width = 640;
        entity.height = 360;
        return entity;
    }

    /**
     * The merge picker's two videos (in MediaDataRepository, as VideoTrimActivity leaves them) are
     * saved as one file: the success screen opens on it, and it holds both clips in order.
     */
    @Test
    public void twoPickedVideosAreMergedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first keeps clips left by earlier tests out of the shared repository.
        MediaDataRepository.INSTANCE.clear();
        MediaDataRepository.INSTANCE.addMediaEntity(video(new File(app.getCacheDir(), "a.mp4"), new byte[]{1, 2, 3}, 3000));
        MediaDataRepository.INSTANCE.addMediaEntity(video(new File(app.getCacheDir(), "b.mp4"), new byte[]{4, 5}, 4500));

        ActivityController<VideoMergeActivity> controller = Robolectric.buildActivity(VideoMergeActivity.class,
                new Intent(app, VideoMergeActivity.class)).setup();
        VideoMergeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View save = activity.findViewById(R.id.tv_add);
        assertNotNull(save);
        // tv_add is the save button. The started activity is then waited for with Waits instead of
        // being read at once.
        save.performClick();
        Intent next = Waits.forValue(0, () -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(next);
        assertEquals(ExportSuccessActivity.class.getName(), next.getComponent().getClassName());
        String output = next.getStringExtra("murge_path");
        byte[] out = Files.readAllBytes(new File(output).toPath());
        // Worked example: clip a holds 1,2,3 and clip b holds 4,5. Merged in picking order, the
        // output is 1,2,3,4,5.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, out);
        // The merged video is kept among the works, with the clips' total length.
        ProjectVideo saved = null;
        // The works are loaded on a one-thread executor, and get blocks until the list arrives.
        // The work for this test is the one whose path equals the output.
        for (ProjectVideo video : Executors.newSingleThreadExecutor().submit(SqliteDataFetchHelper::loadProjectVideos).get()) {
            if (video.getPath().equals(output)) saved = video;
        }
        assertNotNull(saved);
        // 3000 ms + 4500 ms = 7500 ms, the sum of the two clips' durations.
        assertEquals(7500L, saved.getDuration());
        // The merge screen closes itself after opening the success screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Four clips, the third selected: deleting the first keeps the selection on the third, so a tap on
     * the last clip selects it.
     */
    @Test
    public void tapAfterDeletingAnEarlierClipSelectsTheTappedClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaDataRepository.INSTANCE.clear();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            MediaDataRepository.INSTANCE.addMediaEntity(video(new File(app.getCacheDir(), name + ".mp4"), new byte[]{1}, 3000));
        }
        // visible() attaches the window, so the list lays out and its view holders exist to be
        // clicked.
        VideoMergeActivity activity = Robolectric.buildActivity(VideoMergeActivity.class,
                new Intent(app, VideoMergeActivity.class)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prisario.convert.fragment.FragmentMergeEdit) list = f.getView().findViewById(R.id.recycler);
        }
        assertNotNull(list);
        // A second local is needed because list is reassigned in the loop and so cannot be
        // captured by the lambda below.
        androidx.recyclerview.widget.RecyclerView rows = list;
        // Selects c, the third clip, at position 2.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes a at position 0. c then moves to position 1, and d moves from position 3 to 2.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear_icon).performClick();
        // Waits until the removal is applied, animations have finished and position 2 has a row,
        // so the next click lands on d.
        Waits.until(16, () -> rows.getAdapter().getItemCount() == 3 && !rows.isAnimating()
                && rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The selection followed c when a was removed, so tapping position 2 switches it to d
        // instead of leaving it on a stale index.
        assertTrue(activity.getViewModel().getCurrentItem().getValue().getPath().endsWith("d.mp4"));
    }
}
