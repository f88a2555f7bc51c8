/*
 * Collects a batch's settings through chained setters. DownloadManager.enqueue reads the fields
 * directly, copies the list into its job and always runs a batch at priority 0. Changing the task
 * after enqueueing therefore leaves the queued list as it was.
 */
package download;

import java.util.ArrayList;
import java.util.List;

/**
 * Several files fetched as one download under one tag (setUrl): each address in the file list
 * goes where the PathMapper says. The long given to setTimeout is the size the caller expects for
 * the whole batch (0 when unknown); progress uses it when the server gives no lengths. In rename
 * mode each file is written under a temporary name and renamed once complete.
 */
public class BatchDownloadTask {

    String tag;
    final List<String> urls = new ArrayList<>();
    PathMapper pathMapper;
    DownloadListener callback;
    long expectedSize;
    boolean renameMode;

    public BatchDownloadTask setUrl(String tag) {
        this.tag = tag;
        return this;
    }

    public BatchDownloadTask setFileNames(List<String> urls) {
        // The addresses are copied, so later changes to the caller's list don't reach the task. A
        // null list leaves the task empty.
        this.urls.clear();
        if (urls != null) {
            this.urls.addAll(urls);
        }
        return this;
    }

    public BatchDownloadTask setPathMapper(PathMapper pathMapper) {
        this.pathMapper = pathMapper;
        return this;
    }

    /**
     * For example, 5,000,000 makes progress run up to 5,000,000 bytes. With 0, the lengths the
     * server gives are summed as each file starts.
     */
    public BatchDownloadTask setTimeout(long expectedSize) {
        this.expectedSize = expectedSize;
        return this;
    }

    public BatchDownloadTask setCallback(DownloadListener callback) {
        this.callback = callback;
        return this;
    }

    public BatchDownloadTask setRenameMode(boolean renameMode) {
        this.renameMode = renameMode;
        return this;
    }
}
