/*
 * Drives the photo editor through its real screens under Robolectric. MainActivity's tile opens
 * SelectPhotoActivity, a picked file opens PhotoEditorActivity, its tools open panels in
 * photo_editor_panel, and Save starts ShareActivity. The static helpers openPicker, openEditor,
 * openOverlay, pick, photo and saveOpensShare are shared with PhotoBackgroundJobTest. Each one
 * builds the next activity from the intent the previous one started, so they have to run in that
 * order. Results for screens started for result are handed back by hand through receiveResult, and
 * work posted to the main looper runs only when idle advances its clock.
 */
package photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.fragment.TestFragment;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.videoeditor.Screens;
import com.prisario.videoeditor.Waits;
import com.prisario.videoeditor.activity.CropPhotoActivity;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.activity.SelectPhotoActivity;
import com.prisario.videoeditor.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import media.moviestudio.video.maker.R;
import stickers.BitmapSticker;
import storage.PathUtil;

/**
 * A fixed 360x800 dp screen gives the layouts the same size in every test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PhotoEditorJobTest {

    @Before
    public void reset() throws Exception {
        Screens.forgetLastTap();
    }

    /**
     * The Photo editor tile opens the photo picker; the picked photo opens in the editor, whose
     * filter panel writes its filtered preview; Save keeps the photo and the share screen says where.
     */
    @Test
    public void photoPickedFromTheTileIsFilteredSavedAndShown() throws Exception {
        File photo = photo("photo.png", Color.RED);
        PhotoEditorActivity editor = openEditor(photo);
        // The editor opens the picked 64x48 photo at its own width.
        assertEquals(64, editor.getEditBitmap().getWidth());

        // The first tool opens the filter panel, a TestFragment.
        editor.<android.view.ViewGroup>findViewById(R.id.photo_editor_tools).getChildAt(0).performClick();
        // Idling lets the fragment transaction run before the panel is looked up.
        idle(100);
        TestFragment filter = (TestFragment) editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel);
        File thumb = new File(PathUtil.getCacheDir(), "filter_thumb_glitch_12.jpg");
        // Deleted first so that a non-empty file can only come from this apply.
        thumb.delete();
        filter.getView().findViewById(R.id.top_bar_apply).performClick();
        Waits.until(100, () -> thumb.length() > 0);
        // The filtered preview is written 150 pixels wide, not at the photo's 64.
        assertEquals(150, BitmapFactory.decodeFile(thumb.getPath()).getWidth());
        filter.getView().findViewById(R.id.top_bar_close).performClick();
        idle(100);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel));

        Intent shown = saveOpensShare(editor);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shown).setup().get();
        String text = share.<TextView>findViewById(R.id.photo_share_path).getText().toString();
        // The share text names the saved path from its first slash onward.
        String saved = text.substring(text.indexOf('/'));
        assertTrue(text, new File(saved).length() > 0);
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    /**
     * Overlay: from the editor's Overlay tool the user picks a second photo with the app's
     * picker; it lies as a sticker over the edited photo, and apply flattens both at the photo's
     * size, so the edited photo changes (overlay in the middle, photo around it); Save keeps it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlayPhotoIsLaidOverTheEditedPhotoAndSaved() throws Exception {
        PhotoEditorActivity editor = openEditor(photo("base.png", Color.RED));
        Bitmap before = editor.getEditBitmap();

        OverlayFragment overlay = openOverlay(editor, Color.BLUE);

        overlay.getView().findViewById(R.id.top_bar_apply).performClick();
        // Polls until getEditBitmap returns a different object than before; apply replaces the
        // bitmap, so a new identity shows the apply is done.
        Bitmap after = Waits.forValue(100, () -> {
            idle(50);
            return editor.getEditBitmap() != before ? editor.getEditBitmap() : null;
        });
        assertEquals(64, after.getWidth());
        assertEquals(48, after.getHeight());
        // The 64x48 size is kept, the blue overlay covers the middle, and the red photo shows near
        // the corner; assertNear allows for small colour drift.
        assertNear(Color.BLUE, after.getPixel(32, 24));
        assertNear(Color.RED, after.getPixel(2, 2));
        idle(100);
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel));

        saveOpensShare(editor);
    }

    /**
     * The overlay tool's crop: the overlay photo opens in the app's crop screen, and the square
     * crop made there comes back as the overlay's picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlayPhotoIsCroppedInTheCropScreen() throws Exception {
        PhotoEditorActivity editor = openEditor(photo("base.png", Color.RED));
        OverlayFragment overlay = openOverlay(editor, Color.BLUE);
        StickerView stickers = overlay.getView().findViewById(R.id.sticker_view);

        // button_flip on the overlay panel starts the crop screen for result.
        overlay.getView().findViewById(R.id.button_flip).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, request.intent).setup().visible().get();
        CropImageView cropView = crop.findViewById(R.id.crop_image_view);
        // A window as wide as the 64-pixel overlay shows that the crop screen has loaded its
        // picture.
        Waits.until(100, () -> {
            idle(50);
            return cropView.getCropRect().width() == 64;
        });
        // Ratio 1 makes the window square before OK is pressed.
        crop.findViewById(R.id.btn_ratio_1).performClick();
        crop.findViewById(R.id.ok_btn).performClick();
        Waits.until(100, () -> {
            idle(50);
            return crop.isFinishing();
        });
        // The crop screen's result is passed back to the editor by hand, as the system would
        // deliver it.
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap overlaid = ((BitmapSticker) stickers.getStickers().get(0)).getBitmap();
        // The overlay sticker's bitmap is now square, from the 1:1 crop.
        assertEquals(overlaid.getHeight(), overlaid.getWidth());
    }

    /**
     * The filter panel's intensity, as the user drags it, is how much of the LUT's colour the
     * filtered picture takes: none at 0, all of it at 100.
     */
    @Test
    public void filterIntensityMixesInTheLut() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the editor directly from a plain host activity, skipping the picker.
        PhotoEditorLauncher.startEditor(host, 0, new EditorParams().setPhotoPath(photo("p.png", Color.RED).getPath()));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        editor.<android.view.ViewGroup>findViewById(R.id.photo_editor_tools).getChildAt(0).performClick();
        idle(100);
        android.view.View panel = editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel).getView();
        // The first pixels of blur0 and lut_image are the two ends that intensity mixes between:
        // the default setting matches the LUT's pixel, and 0 matches the source's.
        int source = BitmapFactory.decodeResource(editor.getResources(), R.drawable.blur0).getPixel(0, 0);
        int lut = BitmapFactory.decodeResource(editor.getResources(), R.drawable.lut_image).getPixel(0, 0);
        assertNear(lut, applyAndRead(panel));

        android.widget.SeekBar intensity = panel.findViewById(R.id.camera_seek_bar);
        // The listener is called directly with progress 0 as if from the user; the SeekBar's own
        // progress is not changed.
        shadowOf(intensity).getOnSeekBarChangeListener().onProgressChanged(intensity, 0, true);
        assertEquals("0", ((TextView) panel.findViewById(R.id.camera_text)).getText().toString());
        assertNear(source, applyAndRead(panel));
    }

    /**
     * Deletes the fixed preview file, applies, waits for a fresh file, and returns its pixel at
     * (75, 75), in the middle column of the 150-wide preview.
     */
    private static int applyAndRead(android.view.View panel) {
        File thumb = new File(PathUtil.getCacheDir(), "filter_thumb_glitch_12.jpg");
        thumb.delete();
        panel.findViewById(R.id.top_bar_apply).performClick();
        Waits.until(100, () -> thumb.length() > 0);
        return BitmapFactory.decodeFile(thumb.getPath()).getPixel(75, 75);
    }

    static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha. For example,
        // 0xff0000ff against 0xff0505f5 differs by 5 + 5 + 10 = 20, which is under the limit of
        // 24.
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // On failure the message shows both colours in hex.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), diff < 24);
    }

    /** A picked file that is not there: the picker says so and stays, opening nothing. */
    @Test
    public void missingPhotoIsReportedAndNothingOpens() throws Exception {
        SelectPhotoActivity picker = openPicker();
        // The file is named but never written.
        File gone = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.png");
        pick(picker, Uri.fromFile(gone));
        Waits.until(100, () -> {
            idle(50);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(picker.getString(R.string.file_not_exist), ShadowToast.getTextOfLatestToast());
        // Extra idling gives any late navigation time to happen before the test asserts that none
        // did.
        idle(200);
        assertFalse(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        // No started intent, or one without a target activity, counts as nothing opened.
        assertTrue(next == null || next.getComponent() == null);
    }

    static SelectPhotoActivity openPicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // action7 is the Photo editor tile; its click starts the picker, which is built here from
        // that intent.
        main.binding.action7.performClick();
        return Robolectric.buildActivity(SelectPhotoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().visible().get();
    }

    /** The Photo editor tile: the photo picked in its picker opens in the editor. */
    static PhotoEditorActivity openEditor(File photo) throws Exception {
        SelectPhotoActivity picker = openPicker();
        pick(picker, Uri.fromFile(photo));
        // Waits for the picker to start the editor and takes the intent it used.
        Intent toEditor = Screens.started(100, picker);
        return Robolectric.buildActivity(PhotoEditorActivity.class, toEditor).setup().visible().get();
    }

    /** The editor's Overlay tool: the user picks a photo of one colour, which lies over the edited one. */
    static OverlayFragment openOverlay(PhotoEditorActivity editor, int color) throws Exception {
        android.view.ViewGroup tools = editor.findViewById(R.id.photo_editor_tools);
        // The Overlay tool is found by its label, not by its position.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (editor.getString(R.string.overlay).equals(((TextView) tools.getChildAt(i)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        // The Overlay tool starts the app's picker for result, and the picker is built from that
        // request.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        SelectPhotoActivity overlayPicker = Robolectric.buildActivity(SelectPhotoActivity.class, request.intent)
                .setup().visible().get();
        pick(overlayPicker, Uri.fromFile(photo("over.png", color)));
        // The picker finishes once the picked file is accepted and sets the result that is passed
        // back below.
        Waits.until(100, () -> {
            idle(50);
            return overlayPicker.isFinishing();
        });
        shadowOf(editor).receiveResult(request.intent, shadowOf(overlayPicker).getResultCode(),
                shadowOf(overlayPicker).getResultIntent());
        // Waits until the overlay panel is shown with the picked photo already added as a sticker.
        return Waits.forValue(100, () -> {
            idle(50);
            Object panel = editor.getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel);
            return panel instanceof OverlayFragment
                    && !((StickerView) ((OverlayFragment) panel).getView().findViewById(R.id.sticker_view)).getStickers().isEmpty()
                    ? (OverlayFragment) panel : null;
        });
    }

    static void pick(SelectPhotoActivity picker, Uri uri) {
        // launchPickFromFolder starts a picker for result, which is answered with RESULT_OK and
        // the uri as its data, as a file choice would be.
        picker.launchPickFromFolder();
        idle(100);
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static File photo(String name, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Written under the external files dir by absolute path, so the file uri is absolute.
        File photo = new File(app.getExternalFilesDir(null), name).getAbsoluteFile();
        // A 64x48 bitmap of one colour, saved as PNG so the colour stays exact.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Save on the editor asks for the share screen; its intent. */
    static Intent saveOpensShare(PhotoEditorActivity editor) {
        editor.findViewById(R.id.photo_editor_save).performClick();
        // Save starts the share screen, and Screens.started waits for that intent.
        Intent shown = Screens.started(100, editor);
        assertEquals(ShareActivity.class.getName(), shown.getComponent().getClassName());
        return shown;
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running whatever falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
