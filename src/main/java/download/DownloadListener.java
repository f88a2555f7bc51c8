/*
 * Every method has an empty default, so a listener overrides only the events it needs.
 */
package download;

/**
 * Hears the downloads of a tag (a resource's address or key): when one starts, how far it is,
 * and how it ended, 0 meaning every file arrived. All three run on the main thread.
 */
public interface DownloadListener {

    default void onDownloadStart(String tag) {
    }

    default void onDownloadProgress(String tag, long current, long total) {
    }

    /**
     * result is DownloadManager's RESULT_OK, RESULT_FAILED or RESULT_REFUSED.
     */
    default void onDownloadEnd(String tag, int result) {
    }
}
