/*
 * Single-method callback invoked as onBackPressed, taking and returning nothing.
 */
package app.ui.callback;

public interface OnBackPressedListener {
  void onBackPressed();
}
