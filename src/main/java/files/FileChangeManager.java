/*
 * The single shared registry of file change listeners, made when the class loads and reached
 * through getInstance.
 */
package files;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the editors that listen for changes to the photo files; an editor registers when it opens
 * and unregisters when it is destroyed.
 */
public class FileChangeManager {
    private static final FileChangeManager INSTANCE = new FileChangeManager();

    private final List<FileChangeListener> listeners = new ArrayList<>();

    public static FileChangeManager getInstance() {
        return INSTANCE;
    }

    public void register(FileChangeListener listener) {
        // Registering the same listener twice keeps one entry, and unregistering a listener that
        // isn't there changes nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(FileChangeListener listener) {
        listeners.remove(listener);
    }
}
