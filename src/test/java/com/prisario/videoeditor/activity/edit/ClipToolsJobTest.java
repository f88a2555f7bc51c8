/*
 * Robolectric tests that drive the editor's tool tabs and the clip picker's preview, then check
 * the clip list held by the shared MediaDataRepository singleton. Each test starts from a cleared
 * project, writes its media files to disk, opens the screen under test and taps through it,
 * pumping the main looper with idle between steps because clicks post their work. A result that
 * would come back from another activity is passed by hand: the next started intent is read from
 * the shadow, that activity is built from it, and its result is handed back with receiveResult.
 * The trim check accepts a band of end times because the drag lands only near the middle.
 */
package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaPositionEvent;
import com.prisario.videoeditor.Event.MediaSelectionEvent;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.PreviewSingleMediaItemActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.activity.videotrim.TrimJobTest;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.videotrim.TrimRangeTest;
import com.prisario.videoeditor.view.VideoTrimView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

/** The clip tools: the editor's Edit > Trim and Copy, and the duration set in the picker's preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClipToolsJobTest {

    @Before
    public void reset() throws Exception {
        // Every test reads the singleton repository's clip list, so a project left by an earlier
        // test has to be cleared first.
        EditSubTitleJobTest.clearProject();
    }

    /**
     * The video, second clip, tapped in the strip, then Trim: the trim screen opens on it, its right
     * handle dragged to the middle and OK tapped; the video keeps that range and its cut file, the
     * photo before it stays as it was.
     */
    @Test
    public void trimCutsTheSelectedClip() throws Exception {
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        // openEditor adds the clips in the order given, so the photo is index 0 and the video
        // index 1, both in the strip and in the repository.
        EditorActivity editor = openEditor(photo("a.jpg"), video());
        RecyclerView strip = editor.findViewById(R.id.bottom_recyclerview);
        // The strip lays out asynchronously, and getChildAt(1) would be null until at least two
        // items exist.
        Waits.until(100, () -> strip.getChildCount() > 1);
        // Selecting the second item makes the video the clip the Trim tab acts on.
        strip.getChildAt(1).performClick();
        idle(100);
        tapTool(editor, R.id.trim);
        // Trim starts its screen for a result, so this polls until the shadow records that intent.
        Intent toTrim = Waits.forValue(100, () -> shadowOf(editor).getNextStartedActivityForResult()).intent;
        assertEquals(EditClipTrimActivity.class.getName(), toTrim.getComponent().getClassName());

        // The trim activity is built from the editor's own intent, so it gets whatever extras the
        // editor put in.
        EditClipTrimActivity trim = Robolectric.buildActivity(EditClipTrimActivity.class, toTrim)
                .setup().visible().get();
        idle(200);
        VideoTrimView range = trim.findViewById(R.id.video_trim_view);
        // The drag below needs a laid-out view, or every touch coordinate would be zero.
        assertTrue(range.isShown() && range.getHeight() > 0);
        // The track takes its range from the handles as a frame draws them.
        ClipTrimJobTest.drawScreen(trim.getWindow().getDecorView());
        float y = range.getHeight() / 2f;
        // The press starts 22 px in from the right edge, not at the edge itself, so that it lands
        // on the right handle.
        TrimRangeTest.touch(range, MotionEvent.ACTION_DOWN, range.getWidth() - 22f, y);
        // Half the width of a 10000 ms video maps to about 5000 ms; handle width and padding shift
        // that point, so the end is later checked within 3000 to 7000 ms.
        TrimRangeTest.touch(range, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, y);
        TrimRangeTest.touch(range, MotionEvent.ACTION_UP, range.getWidth() / 2f, y);
        // A second frame lets the view take in the moved handle before OK reads the range.
        ClipTrimJobTest.drawScreen(trim.getWindow().getDecorView());
        trim.findViewById(R.id.rl_ok).performClick();
        // OK finishes the trim screen, possibly after cutting the file, so this polls instead of
        // asserting at once.
        Waits.until(100, trim::isFinishing);
        // Activities built separately do not pass results to each other, so the trim screen's code
        // and intent are fed to the editor here.
        shadowOf(editor).receiveResult(toTrim, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        idle(100);

        List<MediaItem> clips = repository.getDataOperate();
        assertEquals(2, clips.size());
        MediaItem cut = clips.get(1);
        int end = cut.getVideoCutInterval().getEndDuration();
        assertTrue("end " + end, cut.getVideoCutInterval().getStartDuration() == 0 && end >= 3000 && end <= 7000);
        // The clip's trim path must point at a nonempty file, which shows the cut was written and
        // not only the range recorded.
        assertTrue(new File(cut.getTrimPath()).length() > 0);
        // The photo at index 0 has no cut interval, so the trim touched only the selected clip.
        assertNull(clips.get(0).getVideoCutInterval());
    }

    /** Copy on the only clip, a 3 s photo: the editor's total time becomes 6 s. */
    @Test
    public void copyAddsToTheTotalTime() throws Exception {
        EditorActivity editor = openEditor(photo("a.jpg"));
        // The total-time label is taken as child 2 of the my_seekbar group, so the test depends on
        // that child order.
        TextView total = (TextView) ((android.view.ViewGroup) editor.findViewById(R.id.my_seekbar)).getChildAt(2);
        assertEquals("00:03", total.getText().toString());
        tapTool(editor, R.id.copy);
        idle(100);

        // Copy duplicates the only clip: the list goes from 1 to 2 items and the total from 3000
        // to 6000 ms, shown as 00:06.
        assertEquals(2, MediaDataRepository.INSTANCE.getDataOperate().size());
        assertEquals("00:06", total.getText().toString());
    }

    /**
     * In the clip picker a video, then a photo, are picked; the photo's preview (first in its
     * grid) is opened and 5 s typed in its duration: the photo's clip takes it, the video keeps
     * its length.
     */
    @Test
    public void previewDurationLandsOnTheTappedClip() throws Exception {
        MediaEntity video = video();
        MediaEntity photo = photo("b.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // action4 on the main screen starts the clip picker, whose intent the next line reads from
        // the shadow.
        main.binding.action4.performClick();
        SelectClipActivity picker = Robolectric.buildActivity(SelectClipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The lists' pick taps, then the photo list's preview tap on its first item.
        AppBus.getInstance().post(new MediaSelectionEvent(video, new int[2]));
        // The photo is picked after the video, so it becomes clip index 1.
        AppBus.getInstance().post(new MediaSelectionEvent(photo, new int[2]));
        AppBus.getInstance().post(new MediaPositionEvent(photo, new int[2], 0));
        // Idling runs the bus handlers, which is when the picker starts the preview for a result.
        idle(100);
        PreviewSingleMediaItemActivity preview = Robolectric.buildActivity(PreviewSingleMediaItemActivity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup().visible().get();
        idle(200);
        // For this photo the trim button opens a bottom sheet fragment; the next lines find it.
        preview.findViewById(R.id.trim_buttons).performClick();
        idle(100);
        List<Fragment> fragments = preview.getSupportFragmentManager().getFragments();
        // The sheet is taken as the last fragment in the manager, the one the trim button just
        // added.
        Dialog sheet = ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
        sheet.findViewById(R.id.iv_edit_label).performClick();
        idle(200);
        // The edit label opens a plain dialog, not a fragment, so it is fetched as the latest
        // dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.more_duration_txt)).setText("5");
        input.findViewById(R.id.ok).performClick();
        // The sheet is confirmed only after the input dialog's OK, the order a user would follow.
        sheet.findViewById(R.id.tv_ok).performClick();
        idle(100);

        List<MediaItem> clips = MediaDataRepository.INSTANCE.getDataOperate();
        // The photo, at index 1, takes the typed 5 s as 5000 ms.
        assertEquals(5000, clips.get(1).getDuration());
        // The video keeps its 10000 ms, so the duration went only to the previewed clip.
        assertEquals(10000, clips.get(0).getDuration());
    }

    /** The editor on a new project of these clips, as the clip picker opens it. */
    private static EditorActivity openEditor(MediaEntity... picked) throws Exception {
        // The project gets a random id before it is made current, so it does not share an id with
        // a project from another test.
        Project project = new Project();
        project.randomProjectId();
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        repository.setCurrentProject(project);
        // A fresh list keeps clips from an earlier test out of this one.
        repository.setDataOperate(new ArrayList<>());
        for (MediaEntity entity : picked) {
            repository.addMediaEntity(entity);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries no extras; the editor takes its clips from the repository set up
        // above.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class)).setup().visible().get();
        // 500 ms of fake time lets the editor lay out its strip and load its clips before the
        // caller taps anything.
        idle(500);
        return editor;
    }

    /**
     * Clicks every tab whose id equals tool; if none matches, nothing is clicked and the test
     * fails at a later assertion.
     */
    private static void tapTool(EditorActivity editor, int tool) throws InterruptedException {
        TabLayout tabs = editor.findViewById(R.id.edit_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab ids are compared with R.id values, so the editor's tabs must carry those ids.
            if (tabs.getTabAt(i).getId() == tool) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        idle(100);
    }

    private static MediaEntity photo(String name) throws Exception {
        // The photo helper passes type 1 and the video helper type 2.
        MediaEntity entity = entity(write(name), 1);
        // A photo has no length of its own, so it is given 3000 ms, which the total-time check
        // expects as 00:03.
        entity.duration = 3000;
        return entity;
    }

    /** The 10 s, 640x360 video of the trim tests, as the video list gives it. */
    private static MediaEntity video() throws Exception {
        // The trim tests' real video is used because trimming reads and cuts the file.
        MediaEntity entity = entity(TrimJobTest.tenSecondVideo(), 2);
        entity.duration = 10000;
        // originDuration equal to duration marks the video as not yet trimmed.
        entity.originDuration = 10000;
        entity.width = 640;
        entity.height = 360;
        return entity;
    }

    private static MediaEntity entity(File file, int type) {
        MediaEntity entity = new MediaEntity();
        entity.path = file.getPath();
        entity.title = file.getName();
        entity.type = type;
        return entity;
    }

    private static File write(String name) throws Exception {
        // The file goes in the app's external files dir, and its absolute path becomes the
        // entity's path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 zero bytes are written; the photo's duration is set directly and never read from
            // this content.
            out.write(new byte[100]);
        }
        return file;
    }
}

