/*
 * Receives notice, with the panel itself, when the panel switcher opens or closes a panel.
 */
package app.panel;

public interface PageCallback {
    void onPageClosed(BasePanel basePanel);

    void onPageOpened(BasePanel basePanel);
}
