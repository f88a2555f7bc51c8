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
    fragment.setTrimBounds(0, 10000, 10000);
    fragment.setPlayer(new VideoGLTextureView(activity));
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    shadowOf(Looper.getMainLooper()).idle();

    VideoTrimView view = fragment.getBinding().videoTrimView;
    view.measure(spec(800), spec(300));
    view.layout(0, 0, 800, 300);
    draw(view);
    assertEquals(0, fragment.getMinRange());
    assertEquals(10000, fragment.getMaxRange());

    // The right handle sits right of the track's end; drag it to the far left.
    float handleX = view.getWidth() - 22f;
    float y = view.getHeight() / 2f;
    touch(view, MotionEvent.ACTION_DOWN, handleX, y);
    touch(view, MotionEvent.ACTION_MOVE, 0f, y);
    draw(view);
    long kept = fragment.getMaxRange() - fragment.getMinRange();
    assertTrue("kept " + kept, kept >= 1900 && kept <= 2100);
    assertEquals(0, fragment.getMinRange());
  }

  /**
   * While the clip plays, dragging the position indicator to the middle of the track, before
   * either handle has moved, seeks the player there: the kept range is the whole clip.
   */
  @Test
  public void indicatorDragSeeksWithinTheKeptRange() {
    Host activity = Robolectric.buildActivity(Host.class).setup().get();
    VideoTrimDetailsTrimFragment fragment = new VideoTrimDetailsTrimFragment();
    fragment.setTrimBounds(0, 10000, 10000);
    int[] seekedTo = {-1};
    fragment.setPlayer(new VideoGLTextureView(activity) {
      @Override
      public void seekTo(int time) {
        seekedTo[0] = time;
        super.seekTo(time);
      }
    });
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, fragment).commitNow();
    shadowOf(Looper.getMainLooper()).idle();

    VideoTrimView view = fragment.getBinding().videoTrimView;
    view.measure(spec(800), spec(300));
    view.layout(0, 0, 800, 300);
    fragment.setPlaying(true);
    draw(view);

    // The indicator starts at the track's start, 30 px in; drag it 370 px, to the middle of the
    // 740 px track (its time is read at the indicator's centre, a little further on).
    float y = view.getHeight() - 10f;
    touch(view, MotionEvent.ACTION_DOWN, 30f, y);
    touch(view, MotionEvent.ACTION_MOVE, 400f, y);
    assertTrue("seeked to " + seekedTo[0], seekedTo[0] >= 5000 && seekedTo[0] <= 6000);
  }

  /** The trim screen's fragments sit on the app's base activity. */
  public static class Host extends BaseActivity {
  }

  private static int spec(int size) {
    return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
  }

  private static void draw(VideoTrimView view) {
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  /** A finger on the trim track. */
  public static void touch(VideoTrimView view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.onTouchEvent(event);
    event.recycle();
  }
}
