/*
 * closeQuietly ends a stream without throwing, and copy moves bytes in 8 KB chunks while checking
 * a CancelSignal and reporting a running byte count.
 */
package util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the download and config loaders.
 */
public final class IoUtils {

    /** Told how many bytes have been copied so far. */
    public interface CopyListener {
        void onCopied(long total);
    }

    private IoUtils() {
    }

    /** Closes, ignoring a null and any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies the whole stream; stops early (and returns false) once the signal is cancelled.
     */
    public static boolean copy(InputStream in, OutputStream out, CancelSignal signal,
                               CopyListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Checked after each read, so a cancel drops the chunk just read. The output is then
            // left unflushed, and neither stream is closed here.
            if (signal != null && signal.isCancelled()) return false;
            out.write(buffer, 0, read);
            total += read;
            // Gets the running total: full 8192-byte reads of a 20000-byte stream report 8192,
            // 16384 and then 20000.
            if (listener != null) listener.onCopied(total);
        }
        out.flush();
        return true;
    }
}
