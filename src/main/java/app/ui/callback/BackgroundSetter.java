/*
 * Callback that hands over a Bitmap to set as an image background.
 */
package app.ui.callback;

import android.graphics.Bitmap;

public interface BackgroundSetter {
  void setImageBg(Bitmap bitmap);
}
