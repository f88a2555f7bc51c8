package photoeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.BackgroundFragment;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.TestServer;
import com.prisario.videoeditor.Waits;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import download.DownloadListener;
import download.DownloadManager;
import media.moviestudio.video.maker.R;

/**
 * The background tool: the edited photo (64x48, red) goes whole onto a square of its longer
 * side, filled with the chosen background. The downloadable group comes from the replacement
 * resource server (stubs/server: config/image_bg.json, the group Paper; its first picture is 90x60,
 * a green square between magenta sides).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "server")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBackgroundJobTest {
    // The group row: custom colour, white, black, then the server's groups.
    private static final int CUSTOM = 0;
    private static final int BLACK = 2;
    private static final int PAPER = 3;

    @BeforeClass
    public static void serve() {
        TestServer.serve();
    }

    @AfterClass
    public static void stop() {
        TestServer.stop();
    }

    @Before
    public void reset() {
        Screens.forgetLastTap();
    }

    /** Black picked and applied: the edited photo is square, black around the photo; Save shares it. */
    @Test
    public void blackBackgroundSquaresThePhotoAndIsSaved() throws Exception {
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("bg.png", Color.RED));
        View panel = openBackground(editor);

        tap(panel.findViewById(R.id.background_groups), BLACK);
        panel.findViewById(R.id.top_bar_apply).performClick();

        Bitmap result = editor.getEditBitmap();
        assertEquals(64, result.getWidth());
        assertEquals(64, result.getHeight());
        assertEquals(Color.BLACK, result.getPixel(1, 1));
        assertEquals(Color.RED, result.getPixel(32, 32));
        Waits.until(50, () -> editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel) == null);

        PhotoEditorJobTest.saveOpensShare(editor);
    }

    /** The custom-colour slot, no colour chosen yet, shows the default swatch colour, not a blank. */
    @Test
    public void customColourSlotShowsTheDefaultSwatchColour() throws Exception {
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("bg.png", Color.RED));
        RecyclerView groups = openBackground(editor).findViewById(R.id.background_groups);

        View swatch = Waits.forValue(50, () -> groups.findViewHolderForAdapterPosition(CUSTOM)).itemView.findViewById(R.id.color_button);
        Bitmap drawn = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(drawn));
        assertEquals(editor.getColor(R.color.color_picker_default), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    /**
     * The server's group, downloaded from the row, opens its pictures in the group panel: a tapped
     * picture becomes the background at once (cropped from its middle), Cancel brings back black,
     * and a picture kept with OK is what apply hands to the editor.
     */
    @Test
    public void downloadedGroupPictureBecomesTheBackgroundAndCancelRestores() throws Exception {
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("bg.png", Color.RED));
        View panel = openBackground(editor);
        RecyclerView groups = panel.findViewById(R.id.background_groups);
        ImageView preview = panel.findViewById(R.id.background_preview);
        ViewGroup reveal = panel.findViewById(R.id.background_reveal);
        tap(groups, BLACK);
        Waits.until(50, () -> groups.getAdapter().getItemCount() == PAPER + 1);

        AtomicInteger ended = new AtomicInteger(-1);
        DownloadManager.addListener("Paper", new DownloadListener() {
            @Override
            public void onDownloadEnd(String tag, int result) {
                ended.set(result);
            }
        });
        tap(groups, PAPER);
        Waits.until(50, () -> ended.get() == 0);

        tap(groups, PAPER);
        tap(newestPanel(reveal).findViewById(R.id.background_recyclerview), 0);
        assertEquals(Color.rgb(0, 200, 0), shown(preview).getPixel(1, 1));
        assertEquals(Color.RED, shown(preview).getPixel(32, 32));
        newestPanel(reveal).findViewById(R.id.cancel_btn).performClick();
        assertEquals(Color.BLACK, shown(preview).getPixel(1, 1));

        tap(groups, PAPER);
        tap(newestPanel(reveal).findViewById(R.id.background_recyclerview), 0);
        newestPanel(reveal).findViewById(R.id.ok_btn).performClick();
        panel.findViewById(R.id.top_bar_apply).performClick();
        assertEquals(Color.rgb(0, 200, 0), editor.getEditBitmap().getPixel(1, 1));
        assertEquals(Color.rgb(0, 200, 0), editor.getEditBitmap().getPixel(62, 1));
        assertEquals(Color.RED, editor.getEditBitmap().getPixel(32, 32));
    }

    private static View openBackground(PhotoEditorActivity editor) {
        ViewGroup tools = editor.findViewById(R.id.photo_editor_tools);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (editor.getString(R.string.background).equals(((TextView) tools.getChildAt(i)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        return Waits.forValue(50, () -> {
            Object panel = editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel);
            return panel instanceof BackgroundFragment ? ((BackgroundFragment) panel).getView() : null;
        });
    }

    /**
     * The group panel shown last. Under the native graphics the reveal's closing animation never
     * ends, so a closed panel stays in the layer, below the next one.
     */
    private static View newestPanel(ViewGroup reveal) {
        return Waits.forValue(50, () -> reveal.getChildCount() == 0 ? null : reveal.getChildAt(reveal.getChildCount() - 1));
    }

    /** Scrolls the list to the item and taps it. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Waits.forValue(50, () -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
    }

    private static Bitmap shown(ImageView preview) {
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }
}
