/*
 * Drives the editor's text tool under Robolectric and provides the static helpers the other editor
 * tests in this package reuse. openEditor seeds the shared MediaDataRepository singleton with a
 * project of one photo clip and starts EditorActivity. tapEditTool clicks a tab and returns the
 * intent the editor recorded. Each test then builds the next screen from that intent itself,
 * because Robolectric records started activities instead of launching them. Results go back
 * through receiveResult so the editor's own result handling runs. The call order is clearProject,
 * openEditor, tapEditTool, then build the screen.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.view.sticker.StickerView;

import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EditSubTitleJobTest {

    /** A new project, and no last tap (ClickUtils keeps its time across tests). */
    @Before
    public void reset() throws Exception {
        clearProject();
    }

    static void clearProject() throws Exception {
        // The repository is a singleton that outlives each test in the same JVM, so the previous
        // test's project, clips and doodles must be dropped here.
        MediaDataRepository.INSTANCE.clear();
        Screens.forgetLastTap();
        // A fresh event bus: screens of earlier tests are never stopped and would still take its events.
        Field bus = AppBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * In the editor the user taps the text tab, adds a text, types it, confirms and saves; the
     * project then holds the text as a TEXT doodle.
     */
    @Test
    public void typedTextIsKeptOnTheProject() throws Exception {
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        EditorActivity editor = openEditor();
        // The same intent object is handed back to receiveResult later, which is how the result is
        // matched to this request.
        Intent toText = tapEditTool(editor, R.id.text);

        EditSubTitleActivity screen = Robolectric.buildActivity(EditSubTitleActivity.class, toText)
                .setup().visible().get();
        // Advances the paused main-looper clock so the screen's posted layout and loading work
        // runs before the first tap.
        idle(500);
        screen.findViewById(R.id.add_btn).performClick();
        // The input field is read only after the add tap's posted work has run.
        idle(100);
        ((EditText) screen.findViewById(R.id.et_text)).setText("Hello");
        screen.findViewById(R.id.ok_btn).performClick();
        screen.findViewById(R.id.bt_save).performClick();
        // The result code and intent are read only once the save has finished the screen.
        Waits.until(100, screen::isFinishing);
        shadowOf(editor).receiveResult(toText, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(100);

        // Exactly one doodle shows the text was added once and not duplicated when the result was
        // handled.
        List<DoodleItem> texts = repository.getDoodleCharacter();
        assertEquals(1, texts.size());
        // A non-empty file at the doodle's path shows the text was written out, not just recorded.
        assertTrue(new File(texts.get(0).getPath()).length() > 0);
        // The editor's preview plays the text (the stand-in only keeps what it is handed).
        Field shown = MediaPreviewView.class.getDeclaredField("doodles");
        shown.setAccessible(true);
        assertEquals(texts, shown.get(editor.getMediaPreview()));
    }

    /**
     * The text's Font and Bubble buttons open their pages over the text; a bubble tapped there
     * goes on the text being written.
     */
    @Test
    public void fontAndBubblePagesStyleTheText() throws Exception {
        EditorActivity editor = openEditor();
        EditSubTitleActivity screen = Robolectric.buildActivity(EditSubTitleActivity.class,
                tapEditTool(editor, R.id.text)).setup().visible().get();
        idle(500);
        screen.findViewById(R.id.add_btn).performClick();
        idle(100);
        ((EditText) screen.findViewById(R.id.et_text)).setText("Hello");

        openPage(screen, R.id.bubble_btn);
        RecyclerView bubbles = screen.findViewById(R.id.sticker_bg_recycler_view);
        // At least two rows must be laid out, because the tap goes to row 1.
        Waits.until(100, () -> bubbles.isShown() && bubbles.getChildCount() > 1);
        bubbles.getChildAt(1).performClick();
        idle(100);
        StickerView stickers = screen.findViewById(R.id.sticker_view);
        // A nonzero drawable id on the current text sticker shows the bubble reached the text
        // being edited.
        assertNotEquals(0, stickers.getCurrentTextSticker().getDrawableId());

        openPage(screen, R.id.font_btn);
        RecyclerView fonts = screen.findViewById(R.id.rv_text_font);
        // The font page passes once it is shown with at least one row; no font is tapped.
        Waits.until(100, () -> fonts.isShown() && fonts.getChildCount() > 0);
    }

    /** A page's button; a tap while another page shows first closes that one (the panel toggles). */
    private static void openPage(EditSubTitleActivity screen, int button) throws InterruptedException {
        // The pager is looked up before the tap so its visibility can be checked afterwards.
        View pages = screen.findViewById(R.id.text_sticker_viewpager);
        screen.findViewById(button).performClick();
        idle(100);
        // When another page was already open, for example the bubble page before a Font tap, the
        // first tap only closes the panel and pages is hidden. The second tap then opens the
        // requested page.
        if (!pages.isShown()) {
            screen.findViewById(button).performClick();
            idle(100);
        }
    }

    /** The editor on a new project of one photo clip, as the clip picker opens it. */
    static EditorActivity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "clip.jpg");
        // The file stays empty; only its path is used. createNewFile returning false for a file
        // left by an earlier test does no harm.
        photo.createNewFile();
        PhotoMediaItem clip = new PhotoMediaItem();
        clip.setPath(photo.getPath());
        clip.setDuration(3000);
        Project project = new Project();
        // Gives the project an id before it becomes the repository's current project.
        project.randomProjectId();
        MediaDataRepository repository = MediaDataRepository.INSTANCE;
        repository.setCurrentProject(project);
        // List.of is immutable, so it is copied into an ArrayList that code which adds, removes or
        // reorders clips can change.
        repository.setDataOperate(new ArrayList<>(List.of(clip)));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class)).setup().visible().get();
        idle(500);
        return editor;
    }

    /** Taps a tool of the editor's Edit tabs; gives the screen it starts. */
    static Intent tapEditTool(EditorActivity editor, int tool) throws InterruptedException {
        TabLayout tabs = editor.findViewById(R.id.edit_tabs);
        // There is no break, and no tab may match. In that case nothing is clicked,
        // getNextStartedActivityForResult returns null and reading .intent throws a
        // NullPointerException.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTabAt(i).getId() == tool) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        idle(100);
        // This consumes the recorded start, so a later call sees only activities started after it.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    static void idle(long ms) throws InterruptedException {
        // idleFor runs every main-looper task due within ms of simulated time. The real 20 ms
        // sleep then gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(20);
    }
}
