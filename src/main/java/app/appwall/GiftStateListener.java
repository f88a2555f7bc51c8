/*
 * Callback with one method, given the wall's new on/off state.
 */
package app.appwall;

/**
 * Told when the gift wall is switched on or off (AppWallManager.reset switches it off).
 */
public interface GiftStateListener {
    void onEnableChanged(boolean enabled);
}
