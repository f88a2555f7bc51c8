/*
 * Supplies a new BasicDownloadTask each time a download executor is requested.
 */
package app.download;

import androidx.annotation.NonNull;

public class BasicDownloadTaskFactory implements DownloadExecutorFactory {

    @NonNull
    @Override
    public DownloadExecutor createTask() {
        return new BasicDownloadTask();
    }
}
