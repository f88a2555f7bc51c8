/*
 * Robolectric test of the poster tool against TestServer, which is started once before the class's
 * tests and stopped after them. The test opens the editor on a red photo, clicks the second tool
 * button, and waits for the PosterFragment and its two tabs. It then finds the shown "border1"
 * label with the recursive find, selects and applies the template, and checks the new edit
 * bitmap's width and its border and centre pixels.
 */
package photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Waits;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import media.moviestudio.video.maker.R;
import settings.SettingsManager;

/**
 * The poster tool through the replacement resource server (stubs/server: the template border1,
 * a blue border around a clear middle). The class has a sandbox of its own, so the template list
 * loads afresh with the server on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterJobTest {

    @BeforeClass
    public static void serve() {
        // The template list comes from this server, so it must be up before any test in the class
        // opens the poster panel.
        TestServer.serve();
    }

    @AfterClass
    public static void stop() {
        TestServer.stop();
    }

    /** The server's template, picked in the poster panel and applied, frames the edited photo. */
    @Test
    public void pickedPosterTemplateFramesTheEditedPhoto() throws Exception {
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("poster.png", Color.RED));
        Bitmap before = editor.getEditBitmap();

        // The poster tool is taken by position (index 1), not by label. If any other fragment
        // opens, the cast below throws.
        editor.<ViewGroup>findViewById(R.id.photo_editor_tools).getChildAt(1).performClick();
        PosterFragment poster = Waits.forValue(50, () ->
                (PosterFragment) editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel));
        TabLayout tabs = poster.getView().findViewById(R.id.material_tabhost);
        Waits.until(50, () -> tabs.getTabCount() == 2);
        // Returns null until a shown TextView reading exactly "border1" exists in the panel, so a
        // template that has not loaded yet is not clicked.
        View template = Waits.forValue(50, () -> find(poster.getView(), "border1"));
        template.performClick();
        Waits.until(50, () -> poster.getSelectedTemplate() != null);
        poster.getView().findViewById(R.id.top_bar_apply).performClick();

        // The new bitmap is detected by reference, in the same way as in the sticker test.
        Bitmap result = Waits.forValue(50, () -> editor.getEditBitmap() == before ? null : editor.getEditBitmap());
        assertNotSame(before, result);
        // The poster result is sized by the export width setting, not by the photo's own width.
        assertEquals(SettingsManager.getInstance().getExportWidth(), result.getWidth());
        // Exact colour checks with no tolerance: the corner must be the template's blue border,
        // and the centre must be the red photo showing through the clear middle.
        assertEquals(Color.rgb(30, 90, 200), result.getPixel(1, 1));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        Waits.until(50, () -> editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel) == null);
    }

    /**
     * Depth-first search that returns the first match in child order. contentEquals compares the
     * whole text without building a String, and isShown leaves out views that are hidden, or that
     * sit under a hidden parent.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
