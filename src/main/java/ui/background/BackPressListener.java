/*
 * Callback a reveal layer invokes when it starts hiding its content.
 */
package ui.background;

public interface BackPressListener {
    void onBackPressed();
}
