/*
 * Places a 100x100 DrawableSticker on the sticker editor's StickerView, which is laid out at
 * 400x400 with the screen's delete, zoom and flip corner icons. Each test drives it with
 * one-finger drags through dispatchTouchEvent. Every operation callback that matters appends a
 * word to events, so each test checks both the sticker's geometry and the order in which the view
 * reported it. A drag whose end equals its start acts as a tap, and that is how icons and stickers
 * are clicked.
 */
package com.prisario.videoeditor.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.videoeditor.databinding.FragmentEditStickerBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/** Stickers on the sticker editor's view: placed, dragged, zoomed, flipped and deleted by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickerViewTest {
  /**
   * Filled by the listener set in stickerView; each test gets a new list because JUnit makes a
   * fresh instance for every test method.
   */
  private final List<String> events = new ArrayList<>();

  /** The sticker screen's 400x400 view with its icons as the screen sets them, and a 100x100 sticker added. */
  private StickerView stickerView(Sticker sticker) {
    ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    StickerView view = FragmentEditStickerBinding.inflate(LayoutInflater.from(context)).stickerView;
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 400);
    CircleControlSticker delete = new CircleControlSticker(ContextCompat.getDrawable(context, R.drawable.ic_ctl_delete), StickerView.LEFT_TOP);
    delete.setStickerListener(new StickerRemoveListener());
    CircleControlSticker zoom = new CircleControlSticker(ContextCompat.getDrawable(context, R.drawable.vector_control), StickerView.RIGHT_BOTTOM);
    zoom.setStickerListener(new ZoomIconEvent());
    CircleControlSticker flip = new CircleControlSticker(ContextCompat.getDrawable(context, R.drawable.vector_vm_flip), StickerView.LEFT_BOTTOM);
    flip.setStickerListener(new FlipIconEvent());
    // Each icon sits at the corner constant it was built with: zoom on the bottom right, flip on
    // the bottom left and delete on the top left.
    view.setIcons(Arrays.asList(zoom, flip, delete));
    // With the constraint on, a dragged sticker's centre is kept inside the view, as the second
    // drag in the first test shows.
    view.setConstrained(true);
    view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
      public void onStickerAdded(Sticker s) { events.add("added"); }
      public void onStickerClicked(Sticker s) { events.add("clicked"); }
      public void onStickerDeleted(Sticker s) { events.add("deleted"); }
      public void onStickerDragFinished(Sticker s) { events.add("dragged"); }
      // Touch down, touch up and double tap are left out of events, so the expected lists hold
      // only finished operations.
      public void onStickerTouchedDown(Sticker s) { }
      public void onStickerTouchedUp(Sticker s) { }
      public void onStickerZoomFinished(Sticker s) { events.add("zoomed"); }
      public void onStickerFlipped(Sticker s) { events.add("flipped"); }
      public void onStickerDoubleTapped(Sticker s) { }
    });
    // Added after the listener is set, so the first event is always added.
    view.addSticker(sticker);
    return view;
  }

  private static void drag(View view, float fromX, float fromY, float toX, float toY) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
  }

  private static Sticker sticker() {
    return new DrawableSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
  }

  @Test
  public void addedStickerIsCentredAndFollowsTheFinger() {
    Sticker sticker = sticker();
    StickerView view = stickerView(sticker);
    assertEquals(new PointF(200, 200), view.getStickerCenter(sticker));

    drag(view, 200, 200, 260, 230);
    assertEquals(new PointF(260, 230), view.getStickerCenter(sticker));
    // Dragged past the edge, the centre stays on the view.
    drag(view, 260, 230, 500, -100);
    // The requested centre (500, -100) is clamped to the nearest point on the view, (400, 0).
    assertEquals(new PointF(400, 0), view.getStickerCenter(sticker));
    // A tap inside the sticker, which now spans x 350..450 and y -50..50, produces clicked.
    drag(view, 395, 5, 395, 5);
    // A touch beside every sticker is not taken and selects none.
    drag(view, 100, 300, 120, 300);
    assertNull(view.getCurrentSticker());
    // Each of the two drags reports dragged, the tap reports clicked, and the missed touch reports
    // nothing.
    assertEquals(Arrays.asList("added", "dragged", "dragged", "clicked"), events);
  }

  @Test
  public void cornerIconsZoomFlipAndDeleteTheSelectedSticker() {
    Sticker sticker = sticker();
    StickerView view = stickerView(sticker);
    // Zoom icon on the bottom right corner (250, 250), dragged out to (300, 300): twice as big.
    drag(view, 250, 250, 300, 300);
    // (300, 300) is twice as far from the centre (200, 200) as (250, 250), which matches the scale
    // of 2 asserted here.
    assertEquals(2f, sticker.getCurrentScale(), 1e-4f);
    assertEquals(new PointF(200, 200), view.getStickerCenter(sticker));
    // Flip icon on the bottom left corner, now (100, 300).
    drag(view, 100, 300, 100, 300);
    // At scale 2 the sticker spans 100..300 on both axes, so its corners, and with them its icons,
    // are there.
    assertTrue(sticker.isFlippedHorizontally());
    // Delete icon on the top left corner (100, 100).
    drag(view, 100, 100, 100, 100);
    assertTrue(view.getStickers().isEmpty());
    // With no sticker left, removeCurrentSticker reports false.
    assertFalse(view.removeCurrentSticker());
    assertEquals(Arrays.asList("added", "zoomed", "flipped", "deleted"), events);
  }

  /** The restore path: scale is given relative to getCurrentScale, which must not change with rotation. */
  @Test
  public void scaleAndAngleReadBackAfterRotation() {
    Sticker sticker = sticker();
    StickerView view = stickerView(sticker);
    view.rotateSticker(sticker, 90);
    // Dividing the target 2 by the current scale turns it into the relative factor that
    // scaleSticker takes; if rotating had changed getCurrentScale, the result would miss 2.
    view.scaleSticker(sticker, 2 / sticker.getCurrentScale(), 2 / sticker.getCurrentScale());
    assertEquals(2f, sticker.getCurrentScale(), 1e-4f);
    assertEquals(90f, sticker.getCurrentAngle(), 1e-3f);
    // Rotating and scaling leave the centre where addSticker placed it.
    assertEquals(new PointF(200, 200), view.getStickerCenter(sticker));
  }
}
