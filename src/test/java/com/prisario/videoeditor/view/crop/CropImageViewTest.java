/*
 * Builds the crop screen's CropImageView at a fixed 400x400 size with a 200x100 bitmap, drives it
 * with synthetic one-finger drags, and reads the window back in image pixels through getCropRect.
 */
package com.prisario.videoeditor.view.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.databinding.VmActivityVideoCropBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import media.moviestudio.video.maker.R;

/** The crop window of the crop screens, read back in image pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CropImageViewTest {

  /** A 200x100 image fitted into a 400x400 view (twice its size, rows 100..300). */
  private CropImageView fittedView() {
    // Inflating through the app theme matches the context the crop screen's own layout is built
    // with.
    VmActivityVideoCropBinding binding = VmActivityVideoCropBinding.inflate(LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)));
    CropImageView view = binding.cropImageView;
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 400);
    view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
    return view;
  }

  /**
   * Sends a down, one move and an up at the move point, 10 ms apart, so each gesture is a single
   * straight jump from the first point to the last.
   */
  private static void drag(View view, float fromX, float fromY, float toX, float toY) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
  }

  @Test
  public void fixedRatioWindowIsTheLargestCentredOneAndCornerDragsKeepIt() {
    CropImageView view = fittedView();
    int[] reported = new int[2];
    view.setOnCropWindowSizeChangeListener((w, h) -> { reported[0] = w; reported[1] = h; });
    view.setAspectRatio(1, 1);
    // With ratio 1:1, the largest square in a 200x100 image is 100x100; centred, it spans x
    // 50..150 over all rows.
    assertEquals(new Rect(50, 0, 150, 100), view.getCropRect());

    // The bottom right corner dragged in by 50 view pixels: still square, 75 image pixels.
    drag(view, 300, 300, 250, 250);
    // The corner starts at view (300, 300), which is image (150, 100). At scale 2, 50 view pixels
    // are 25 image pixels, so the corner lands at (125, 75) while the top left stays at (50, 0).
    assertEquals(new Rect(50, 0, 125, 75), view.getCropRect());
    // The size listener hears the new window size in image pixels.
    assertEquals(75, reported[0]);
    assertEquals(75, reported[1]);
  }

  @Test
  public void windowStopsAtTheSmallestResultSize() {
    CropImageView view = fittedView();
    // Free window over the whole image; its bottom right corner dragged past the top left.
    drag(view, 399, 299, 0, 0);
    Rect rect = view.getCropRect();
    // The corner crossed the opposite one, yet the window keeps the minimum result width and
    // height instead of going empty or inverted.
    assertEquals(view.getMinCropResultWidth(), rect.width());
    assertEquals(view.getMinCropResultHeight(), rect.height());
  }
}
