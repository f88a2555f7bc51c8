/*
 * Wraps another download executor with a DownloadGate check that uses a fixed code and key. When
 * the gate is enabled, the check runs first: 2 returns 2, 1 runs the delegate, and any other value
 * returns 1. When the gate is disabled, the delegate runs first, and its failure result 1 becomes
 * 2 only if the check then returns 2.
 */
package app.download;

import androidx.annotation.NonNull;

import gate.DownloadGate;

import util.CancelSignal;

class GatedDownloadTask implements DownloadExecutor {
    private final int gateCode;
    private final String gateKey;
    private final DownloadExecutor delegate;

    public GatedDownloadTask(@NonNull DownloadExecutor delegate, int gateCode, @NonNull String gateKey) {
        this.delegate = delegate;
        this.gateCode = gateCode;
        this.gateKey = gateKey;
    }

    @Override
    public int execute(@NonNull DownloadRequest downloader, @NonNull CancelSignal cancellable, @NonNull DownloadCallback callback) {
        if (DownloadGate.isEnabled()) {
            int gate = DownloadGate.check(gateCode, gateKey);
            if (gate == 2) {
                return 2;
            } else if (gate == 1) {
                return delegate.execute(downloader, cancellable, callback);
            }
            return 1;
        } else {
            int result = delegate.execute(downloader, cancellable, callback);
            if (result != 1 || DownloadGate.check(gateCode, gateKey) != 2) {
                return result;
            }
        }
        return 2;
    }
}
