/*
 * Asks DownloadManager whether the path has a non-empty listener list. A path whose last listener
 * was removed one by one also counts as inactive.
 */
package downloader;

import download.DownloadManager;

/**
 * Whether a download is still awaited: some listener is still registered for its path, that is,
 * the screen that asked for it has not cleared its listeners on leaving.
 */
public final class DownloadSession {

    private static final DownloadSession INSTANCE = new DownloadSession();

    private DownloadSession() {
    }

    public static DownloadSession getInstance() {
        return INSTANCE;
    }

    public boolean isActive(String path) {
        return DownloadManager.hasListeners(path);
    }
}
