/*
 * Robolectric tests of the doodle screen, run in native graphics mode so bitmaps are really drawn,
 * encoded and decoded. openAndDrawAcross leaves a black 200x200 frame in MediaDataRepository for
 * the screen to load, opens the screen and sends one horizontal stroke at mid-height. One test
 * saves and decodes the returned PNG to check its size and pixels. The other undoes the stroke
 * first and checks that saving then hands back no result.
 */
package com.prisario.videoeditor.activity.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.entity.MediaDataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import media.moviestudio.video.maker.R;

/**
 * Without native graphics mode, pixels read from a decoded PNG would not reflect the stroke drawn
 * on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditAddDoodleActivityTest {

    /**
     * The user draws one stroke across the frame with the default pen and saves: the screen hands
     * back the path of a PNG of the frame with the stroke on it.
     */
    @Test
    public void drawnStrokeIsSavedAsPicture() throws Exception {
        EditAddDoodleActivity activity = openAndDrawAcross();
        // One stroke enables undo.
        assertTrue(activity.binding.imgUndo.isEnabled());

        ShadowActivity shadow = shadowOf(activity);
        // Save is a menu item, and clickMenuItem sends it to the activity's option handler.
        shadow.clickMenuItem(R.id.agree_save);
        // Idling lets the save work finish before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("doodle_bitmap_path");
        assertNotNull(path);
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The picture has the frame's 200 px width, not the drawing view's.
        assertEquals(200, saved.getWidth());
        // The stroke crossed mid-height from 20% to 80% of the width, so the centre pixel is not
        // black, while a pixel near the top keeps the frame's black.
        assertNotEquals(Color.BLACK, saved.getPixel(100, 100));
        assertEquals(Color.BLACK, saved.getPixel(100, 10));
    }

    /**
     * Undo takes the stroke back (redo offered), and saving with nothing left drawn closes the
     * screen without a picture for the editor.
     */
    @Test
    public void undoneStrokeLeavesNothingToSave() {
        EditAddDoodleActivity activity = openAndDrawAcross();
        activity.binding.llUndo.performClick();
        // With the only stroke undone, undo is disabled and redo, imgResume, becomes enabled.
        assertFalse(activity.binding.imgUndo.isEnabled());
        assertTrue(activity.binding.imgResume.isEnabled());

        shadowOf(activity).clickMenuItem(R.id.agree_save);
        assertTrue(activity.isFinishing());
        // Saving with nothing drawn still finishes the screen but sets no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** Opens the screen on a black 200x200 frame, as its opener leaves it, and draws one stroke across. */
    private static EditAddDoodleActivity openAndDrawAcross() {
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        // The frame is placed where the opener leaves it, since the screen reads it from the
        // repository and not from the intent.
        MediaDataRepository.INSTANCE.setMScreenShotBitmap(frame);
        ActivityController<EditAddDoodleActivity> controller = Robolectric.buildActivity(EditAddDoodleActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EditAddDoodleActivity activity = controller.get();

        // The first child of doodleLayout receives the touches and must have been laid out.
        View doodle = activity.binding.doodleLayout.getChildAt(0);
        assertTrue(doodle.getWidth() > 0);
        float y = doodle.getHeight() / 2f;
        // All three events share one down time, so the view treats them as one gesture, 10 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, doodle.getWidth() * 0.2f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, doodle.getWidth() * 0.5f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, doodle.getWidth() * 0.8f, y, 0));
        return activity;
    }
}
