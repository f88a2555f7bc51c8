/*
 * Hosts the trim fragment in a bare BaseActivity, lays its trim view out at a fixed 800 by 300,
 * and drives it with synthetic touches to check the kept range the fragment reports.
 */
package com.prisario.videoeditor.fragment.videotrim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.prisario.mediasdk.view.VideoGLTextureView;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.VideoTrimView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrimRangeTest {

  /**
   * The trim page of the trim screen over a 10 s clip: the kept range starts as the whole
   * clip, and dragging the right handle past the left one stops it 2 s after the left handle.
   */
  @Test
  public void rightHandleKeepsTwoSecondsAfterTheLeftOne() {
    Host activity = Robolectric.buildActivity(Host.class).setup().get();
    VideoTrimDetailsTrimFragment fragment = new VideoTrimDetailsTrimFragment();
    // These bounds make the starting range 0 to 10000, as checked at 570.
    fragment.setTrimBounds(0, 10000, 10000);
    fragment.setPlayer(new VideoGLTextureView(activity));
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    // Idling the main looper runs whatever the commit posted before the view is measured or
    // touched.
    shadowOf(Looper.getMainLooper()).idle();

    VideoTrimView view = fragment.getBinding().videoTrimView;
    // Measured and laid out by hand at exactly 800 by 300, so the handle position computed below
    // is fixed.
    view.measure(spec(800), spec(300));
    view.layout(0, 0, 800, 300);
    // A draw comes before each range read, here and at 578.
    draw(view);
    assertEquals(0, fragment.getMinRange());
    assertEquals(10000, fragment.getMaxRange());

    // The right handle sits right of the track's end; drag it to the far left.
    float handleX = view.getWidth() - 22f;
    float y = view.getHeight() / 2f;
    // The grab point is the width minus 22, which is 778 on the 800-wide view.
    touch(view, MotionEvent.ACTION_DOWN, handleX, y);
    touch(view, MotionEvent.ACTION_MOVE, 0f, y);
    draw(view);
    long kept = fragment.getMaxRange() - fragment.getMinRange();
    // The stop is expected near 2000 ms and accepted anywhere from 1900 to 2100, while the left
    // end must stay at 0.
    assertTrue("kept " + kept, kept >= 1900 && kept <= 2100);
    assertEquals(0, fragment.getMinRange());
  }

  /** The trim screen's fragments sit on the app's base activity. */
  public static class Host extends BaseActivity {
  }

  /**
   * EXACTLY pins the view to the given size.
   */
  private static int spec(int size) {
    return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
  }

  private static void draw(VideoTrimView view) {
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  /** A finger on the trim track. */
  public static void touch(VideoTrimView view, int action, float x, float y) {
    // Down time and event time are both now and the meta state is 0. The event goes straight to
    // onTouchEvent, skipping dispatch, and recycle returns it to the pool afterwards.
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.onTouchEvent(event);
    event.recycle();
  }
}
