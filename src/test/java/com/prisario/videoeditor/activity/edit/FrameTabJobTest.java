/*
 * Checks the frame tab end to end. TestServer.serve runs once before any test in the class, and
 * the editor opens on one photo clip. After the inner-border tab is selected, a poll waits until
 * that tab's fragment has an adapter and a laid-out row for frame 901, then taps it. The test
 * waits for AppConfig's selected inner border to become 901. It then checks that the path the
 * preview's config resolves is one of the frame's save paths and decodes to a real bitmap.
 */
package com.prisario.videoeditor.activity.edit;

import static com.prisario.videoeditor.activity.edit.EditSubTitleJobTest.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.videoeditor.entity.InnerborderResourceExtensionsKt;
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import config.AppConfig;
import media.moviestudio.video.maker.R;

/**
 * The editor's frame tab, through the replacement resource server (stubs/server): a frame of the
 * server, tapped there, downloads its pictures and is put on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
public class FrameTabJobTest {

    /**
     * Runs once per class and is static, so the server is up before the first test's editor asks
     * for frames.
     */
    @BeforeClass
    public static void serve() {
        TestServer.serve();
    }

    @Before
    public void reset() throws Exception {
        EditSubTitleJobTest.clearProject();
    }

    /** Frame 901 tapped in the tab is put on, and the picture the renderer decodes for it is the file its download wrote. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverFrameTappedInTheTabDownloadsAndIsPutOn() throws Exception {
        EditorActivity editor = openEditor();
        // Selecting the tab is what creates the fragment that the poll below looks up by index in
        // the adapter's fragment map.
        editor.binding.functionTabs.getTabAt(FunctionsPagerAdapter.innerBorderIndex).select();
        Waits.forValue(50, () -> {
            InnerBorderTabFragment page = (InnerBorderTabFragment) editor.getFunctionsAdapter().getFragmentMap()
                    .get(FunctionsPagerAdapter.innerBorderIndex);
            // Returning null keeps Waits.forValue polling; the fragment or its adapter may not
            // exist yet.
            if (page == null || !page.hasAdapter()) {
                return null;
            }
            for (int i = 0; i < page.adapter.getItems().size(); i++) {
                if (page.adapter.getItems().get(i).getId() == 901) {
                    // Position 0 is the header.
                    RecyclerView.ViewHolder row = page.recyclerView.findViewHolderForAdapterPosition(i + 1);
                    // The row is null until the RecyclerView has bound it, so the poll tries
                    // again.
                    if (row != null) {
                        row.itemView.findViewById(R.id.squareLayout).performClick();
                        // Any non-null value ends the poll; the returned list is not used
                        // afterwards.
                        return page.recyclerView;
                    }
                }
            }
            return null;
        });
        // The selection is not set by the tap itself at once, so it is polled rather than asserted
        // straight away.
        Waits.until(50, () -> {
            InnerBorder chosen = AppConfig.INSTANCE.getSelectedInnerBorder();
            return chosen != null && chosen.getId() == 901;
        });
        assertEquals(901, AppConfig.INSTANCE.getSelectedInnerBorder().getId());
        InnerBorder chosen = editor.getMediaPreview().getMediaConfig().getInnerBorder();
        // The path depends on the ratio type and the preview's width and height, so the same
        // values the preview uses are passed.
        String path = chosen.getPath(AppConfig.INSTANCE.getRatioType(),
                editor.getMediaPreview().getWidth(), editor.getMediaPreview().getHeight());
        // The path is also the failure message, so a mismatch prints the path that was resolved.
        assertTrue(path, InnerborderResourceExtensionsKt.getSavePaths(chosen).contains(path));
        // With native graphics mode, BitmapFactory decodes the real file; it returns null when the
        // file is missing or not an image.
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertNotNull(path, picture);
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
    }
}
