/*
 * Robolectric tests that drive the photo editor's Sticker tool end to end: ownSticker writes a
 * solid 40x40 PNG into the custom sticker folder, the editor opens on a red photo through
 * PhotoEditorJobTest's helpers, openStickerTool clicks the tool button whose label is the sticker
 * string, and tapOwnSticker taps position 1 of the last tab's list. Results are read from the
 * StickerView's count, the edit bitmap's size and pixels, and the latest toast. The helpers must
 * run in that order: the sticker file first, then the panel, then the taps.
 */
package photoeditor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.PhotoStickerFragment;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import helper.StickerPaths;
import media.moviestudio.video.maker.R;

/**
 * NATIVE graphics mode draws into real Bitmap pixels, so the getPixel checks mean something, and
 * the fixed screen qualifiers keep layout widths the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoStickerJobTest {

    @Before
    public void reset() throws Exception {
        // Runs before each test, so nothing Screens holds from one test's taps reaches the next.
        Screens.forgetLastTap();
    }

    /**
     * Sticker: the editor's Sticker tool shows the photo over the sticker pages; a sticker of
     * the user's own (a picture in their custom sticker folder) tapped on its page lies on the
     * photo, apply flattens it into the edited photo at the photo's size, and Save keeps it.
     */
    @Test
    public void ownStickerIsLaidOnTheEditedPhotoAndSaved() throws Exception {
        // Written before the editor opens, so the sticker file is already in the folder when the
        // sticker pages come up.
        ownSticker(Color.GREEN);
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("base.png", Color.RED));
        // Kept only so its reference can be compared: apply counts as done once getEditBitmap
        // returns a different object.
        Bitmap before = editor.getEditBitmap();
        PhotoStickerFragment panel = openStickerTool(editor);
        StickerView stickers = panel.getView().findViewById(R.id.sticker_view);

        tapOwnSticker(panel);
        // One tap should lay exactly one sticker, so the count must reach 1 before apply is
        // pressed.
        Waits.until(50, () -> stickers.getStickerCount() == 1);

        panel.getView().findViewById(R.id.top_bar_apply).performClick();
        // The lambda returns null while getEditBitmap is still the same object as before, so this
        // returns only the bitmap that apply put in its place.
        Bitmap after = Waits.forValue(50, () -> editor.getEditBitmap() != before ? editor.getEditBitmap() : null);
        // The result keeps the photo's own 64x48 size, not the on-screen size of the sticker view.
        assertEquals(64, after.getWidth());
        assertEquals(48, after.getHeight());
        // (32, 24) is the centre of the 64x48 result, where the sticker lies, while the corner at
        // (2, 2) must still show the red photo, so the sticker did not cover the whole image.
        PhotoEditorJobTest.assertNear(Color.GREEN, after.getPixel(32, 24));
        PhotoEditorJobTest.assertNear(Color.RED, after.getPixel(2, 2));
        // Applying also closes the panel: the panel container must end up empty.
        Waits.until(50, () -> editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel) == null);

        PhotoEditorJobTest.saveOpensShare(editor);
    }

    /** A photo takes at most 25 stickers: the 26th tap shows the limit notice and adds none. */
    @Test
    public void theTwentySixthStickerIsRefused() throws Exception {
        ownSticker(Color.GREEN);
        PhotoEditorActivity editor = PhotoEditorJobTest.openEditor(PhotoEditorJobTest.photo("base.png", Color.RED));
        PhotoStickerFragment panel = openStickerTool(editor);
        StickerView stickers = panel.getView().findViewById(R.id.sticker_view);
        // Fills the photo to exactly 25 stickers, waiting after each tap until the count matches.
        for (int i = 1; i <= 25; i++) {
            tapOwnSticker(panel);
            // A copy of i is needed because the lambda can capture only an effectively final
            // local, and the loop variable is not one.
            int count = i;
            Waits.until(0, () -> stickers.getStickerCount() == count);
        }
        // Clears the toasts shown so far, so the check below can only see a toast raised by the
        // 26th tap.
        ShadowToast.reset();

        tapOwnSticker(panel);
        Waits.until(50, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.sticker_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(25, stickers.getStickerCount());
    }

    /** The editor's Sticker tool, opened once its photo has its place on screen. */
    private static PhotoStickerFragment openStickerTool(PhotoEditorActivity editor) {
        // Every child of the tools row is cast to TextView, so a child of any other type throws
        // here. Each child whose text equals the sticker string is clicked; if none matches,
        // nothing is clicked and the wait below never gets a panel.
        ViewGroup tools = editor.findViewById(R.id.photo_editor_tools);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (editor.getString(R.string.sticker).equals(((TextView) tools.getChildAt(i)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        // The lambda returns null until three things hold: the panel container holds a
        // PhotoStickerFragment, its sticker_view has been given a positive layout width, and the
        // laid-out width equals that value. For example, a width of 300 set in the params while
        // getWidth() is still 0 gives null.
        return Waits.forValue(50, () -> {
            Object panel = editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel);
            View photo = panel instanceof PhotoStickerFragment ? ((PhotoStickerFragment) panel).getView().findViewById(R.id.sticker_view) : null;
            return photo != null && photo.getLayoutParams().width > 0 && photo.getWidth() == photo.getLayoutParams().width
                    ? (PhotoStickerFragment) panel : null;
        });
    }

    /** The own-stickers tab (the last), then the first of the user's stickers on that page (after the add tile). */
    private static void tapOwnSticker(PhotoStickerFragment panel) {
        TabLayout tabs = panel.getView().findViewById(R.id.photo_sticker_tabs);
        // With three tabs this clicks index 2. Clicking the tab's view works like a user's tap on
        // it.
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        View sticker = Waits.forValue(50, () -> {
            RecyclerView list = panel.getView().findViewById(R.id.custom_sticker_list);
            // The lambda returns null while the list is missing, not shown, or has no holder bound
            // at adapter position 1. Position 1 is the user's first sticker, because position 0 is
            // the add tile.
            RecyclerView.ViewHolder holder = list == null || !list.isShown() ? null : list.findViewHolderForAdapterPosition(1);
            return holder == null ? null : holder.itemView;
        });
        sticker.performClick();
    }

    /** A cut-out the user kept: a picture named by its time in the custom sticker folder. */
    private static void ownSticker(int color) throws Exception {
        File folder = new File(StickerPaths.folder("CustomSticker"));
        folder.mkdirs();
        // Deletes any earlier file, so the folder holds only this sticker and it lands at position
        // 1 of the list.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // A solid square with every pixel set to the given colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is named by the current time in milliseconds and has no extension. PNG is
        // lossless, so the quality value 100 has no effect, and try-with-resources closes the
        // stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(new File(folder, String.valueOf(System.currentTimeMillis())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
