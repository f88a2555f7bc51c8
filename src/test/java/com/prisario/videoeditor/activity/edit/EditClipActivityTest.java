/*
 * Robolectric tests of the clip editor screen, opened by open on clips placed in
 * MediaDataRepository, with edit_index 0 and a default MediaConfig. tapTool scrolls the tool strip
 * item by item and clicks the tool whose title matches. One test deletes a clip, sets a duration
 * through the sheet and input dialog, copies and saves, then checks the repository list. The other
 * hands back a trim result by hand and waits for the extracted audio file. The last-tap time is
 * cleared before and after each test.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
public class EditClipActivityTest {

    /** ClickUtils keeps the last click time across tests while Robolectric's clock restarts. */
    @Before
    @After
    public void forgetLastClick() throws Exception {
        // Without this, a tap in a new test could fall within ClickUtils' window of an old tap
        // time and be ignored.
        Screens.forgetLastTap();
    }

    /**
     * Clip editor: the first clip's delete button takes it out of the project, the Duration tool
     * (typed 5 s) and the Copy tool change the clip that is left, and Save keeps it all.
     */
    @Test
    public void deleteDurationAndCopyReachTheProject() throws Exception {
        // Two 3000 ms photos, each with its file name as equalId.
        MediaItem first = clip(new PhotoMediaItem(), "a.jpg");
        MediaItem second = clip(new PhotoMediaItem(), "b.jpg");
        EditClipActivity activity = open(first, second);

        RecyclerView clips = activity.findViewById(R.id.recycler_clip);
        clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_delete).performClick();
        idle();
        // List equality compares elements, so only the second clip is left after the delete.
        assertEquals(List.of(second), MediaDataRepository.INSTANCE.getDataOperate());

        tapTool(activity, R.string.duration);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The Duration sheet is the last fragment added to the manager.
        Dialog sheet = ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
        sheet.findViewById(R.id.iv_edit_label).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.more_duration_txt)).setText("5");
        input.findViewById(R.id.ok).performClick();
        // The input dialog's OK comes first, then the sheet's, the order a user would follow.
        sheet.findViewById(R.id.tv_ok).performClick();
        idle();
        // Copy runs after the duration change, so the copy also carries 5000 ms.
        tapTool(activity, R.string.copy);
        shadowOf(activity).clickMenuItem(R.id.agree_save);

        assertTrue(activity.isFinishing());
        List<MediaItem> data = MediaDataRepository.INSTANCE.getDataOperate();
        assertEquals(2, data.size());
        // The original object stays at index 0; the copy at index 1 is a separate item with the
        // same path.
        assertSame(second, data.get(0));
        assertEquals(second.getPath(), data.get(1).getPath());
        assertEquals(5000, data.get(0).getDuration());
        assertEquals(5000, data.get(1).getDuration());
    }

    /** A trimmed video's audio is extracted to the very file the clip then plays its sound from. */
    @Test
    public void trimmedVideoKeepsItsExtractedAudio() throws Exception {
        VideoMediaItem video = (VideoMediaItem) clip(new VideoMediaItem(), "v.mp4");
        video.setProjectId("project");
        EditClipActivity activity = open(video);

        tapTool(activity, R.string.trim);
        // This screen starts Trim with a plain startActivity record, read here with
        // getNextStartedActivity.
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditClipTrimActivity.class.getName(), trim.getComponent().getClassName());
        // What the trim screen hands back: the cut range and the trimmed file.
        File trimmed = write("t.mp4");
        // The handed-back result sets a 0 to 2000 ms range and the path of the trimmed file.
        shadowOf(activity).receiveResult(trim, Activity.RESULT_CANCELED, new Intent()
                .putExtra("edit_clip_video_trim_start", 0)
                .putExtra("edit_clip_video_trim_end", 2000)
                .putExtra("path", trimmed.getPath()));

        assertEquals(trimmed.getPath(), video.getTrimPath());
        File audio = new File(video.getVideoTrimAudioPath());
        // Extraction finishes off the main thread, so this polls until the file exists.
        Waits.until(audio::isFile);
    }

    private static EditClipActivity open(MediaItem... items) {
        // A mutable copy is needed because delete and copy change this list in place, and List.of
        // is immutable.
        MediaDataRepository.INSTANCE.setDataOperate(new ArrayList<>(List.of(items)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditClipActivity.class)
                .putExtra("edit_index", 0)
                .putExtra("mediaConfig", new MediaConfig.Builder().build());
        EditClipActivity activity = Robolectric.buildActivity(EditClipActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the editing tool with the given title in the tool strip. */
    private static void tapTool(EditClipActivity activity, int title) {
        RecyclerView tools = activity.findViewById(R.id.recycler_clip_operate);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            // Scrolling first makes sure the holder at i is bound; otherwise
            // findViewHolderForAdapterPosition returns null.
            tools.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = tools.findViewHolderForAdapterPosition(i);
            TextView name = holder.itemView.findViewById(R.id.clip_edit_text);
            // contentEquals compares the String with the view's CharSequence text by content.
            if (activity.getString(title).contentEquals(name.getText())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        // Reached only when no tool in the strip has that title.
        throw new AssertionError("no tool " + activity.getString(title));
    }

    private static MediaItem clip(MediaItem item, String name) throws Exception {
        item.setPath(write(name).getPath());
        item.setDuration(3000);
        // The file name doubles as the equalId, so every clip a test builds gets its own.
        item.setEqualId(name);
        return item;
    }

    private static File write(String name) throws Exception {
        // The app's internal files dir holds each clip's file, and the clip takes its path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4096 zero bytes give each clip a nonempty file.
            out.write(new byte[4096]);
        }
        return file;
    }

    private static void idle() {
        // 300 ms of fake time runs posted clicks, dialog work and layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
