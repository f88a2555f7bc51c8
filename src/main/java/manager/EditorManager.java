/*
 * One eager instance is made at class load. getConfig returns the same EditorConfig every time, so
 * a change made through it is seen by every screen.
 */
package manager;

import model.EditorConfig;

/**
 * Holds the photo editor's one config for every screen of the editor.
 */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private final EditorConfig config = new EditorConfig();

    private EditorManager() {
    }

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public EditorConfig getConfig() {
        return config;
    }
}
