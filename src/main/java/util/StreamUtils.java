/*
 * Reads an input stream fully into memory and decodes it as UTF-8 text.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a whole stream. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** The stream's content as UTF-8 text; the stream is closed afterwards. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks until read returns -1 at the end of the stream, copying only
            // the bytes that each call actually filled.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // This runs in finally, so the stream is also closed when a read fails, before the
            // IOException propagates.
            IoUtils.closeQuietly(in);
        }
    }
}
