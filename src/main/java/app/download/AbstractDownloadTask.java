/*
 * Base for a download task identified by a tag. It tracks an integer state, a result code and byte
 * progress, and forwards events to one attached listener. Subclasses decide which URLs belong to
 * the task, how results are recorded and how it starts. attachListener replays the current state
 * to a newly attached listener so that it catches up.
 */
package app.download;

import androidx.annotation.NonNull;

import java.util.List;

import loader.DownloadConfig;
import loader.DownloadListener;

public abstract class AbstractDownloadTask implements DownloadCallback {
    protected final String tag;
    /**
     * Values handled here: 1 is set by the constructor, 2 replays a start plus progress, and 3
     * replays the finish with its result.
     */
    protected int state;
    /**
     * Stays at -1 until a result is set.
     */
    protected int result = -1;
    protected final DownloadConfig config;
    protected long totalBytes;
    protected long downloadedBytes;
    protected DownloadListener listener;

    @NonNull
    public abstract List<String> getTags();

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public abstract boolean contains(@NonNull String url);

    public abstract void setResult(@NonNull String url, int result);

    public abstract void start(@NonNull String key);

    public void attachListener(DownloadListener listener) {
        this.listener = listener;
        if (listener != null) {
            // State 3 replays only onFinished, state 2 replays onStarted and then one onProgress
            // if both byte counts are positive, and state 1 or any other value replays nothing.
            if (state == 3) {
                listener.onFinished(tag, result);
            } else if (state != 1) {
                if (state == 2 && (listener != null)) {
                    listener.onStarted(tag);
                    if (totalBytes > 0 && downloadedBytes > 0) {
                        listener.onProgress(tag, downloadedBytes, totalBytes);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DownloadTagState{" +
                "mTag='" + tag + '\'' +
                "mState='" + state + '\'' +
                "mResult='" + result + '\'' +
                "mDownloadListener='" + listener + '\'' +
                '}';
    }

    public AbstractDownloadTask(DownloadConfig config, String tag) {
        this.tag = tag;
        this.state = 1;
        this.config = config;
    }
}
