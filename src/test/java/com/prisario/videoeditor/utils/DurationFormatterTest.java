/*
 * Checks that DurationFormatter.instance.formatSeconds turns milliseconds into seconds text with
 * one decimal, cut off rather than rounded.
 */
package com.prisario.videoeditor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DurationFormatterTest {

  /** The transition editor shows durations in seconds with one truncated decimal. */
  @Test
  public void formatsMillisecondsAsSecondsWithOneTruncatedDecimal() {
    assertEquals("12.3", DurationFormatter.instance.formatSeconds(12345));
    // 999 ms gives 0.9, not 1.0, which shows the second digit is dropped rather than rounded; 3000
    // keeps its trailing zero.
    assertEquals("0.9", DurationFormatter.instance.formatSeconds(999));
    assertEquals("3.0", DurationFormatter.instance.formatSeconds(3000));
  }
}
