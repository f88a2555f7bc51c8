/*
 * Collects one download's settings through chained setters, and DownloadManager.enqueue reads the
 * fields directly. url, pathResolver and listener are other names for setUrl, setPathMapper and
 * setCallback.
 */
package download;

/**
 * One file to fetch: the address, where it goes (through a PathMapper), who hears of it and under
 * which tag (the address when none is set). Priority 2 goes before the waiting tasks.
 */
public class DownloadTask {

    String tag;
    String url;
    PathMapper pathMapper;
    DownloadListener callback;
    /**
     * Defaults to 0. The queue hands out larger values first, and equal ones in the order they
     * were enqueued.
     */
    int priority;

    public DownloadTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setPathMapper(PathMapper pathMapper) {
        this.pathMapper = pathMapper;
        return this;
    }

    public DownloadTask setCallback(DownloadListener callback) {
        this.callback = callback;
        return this;
    }

    public DownloadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTask url(String url) {
        return setUrl(url);
    }

    public DownloadTask pathResolver(PathMapper pathMapper) {
        return setPathMapper(pathMapper);
    }

    public DownloadTask listener(DownloadListener listener) {
        return setCallback(listener);
    }

    String getTag() {
        // Without a tag the address is the key, so two tasks for one address share one download.
        return tag != null ? tag : url;
    }
}
