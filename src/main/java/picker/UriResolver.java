/*
 * Maps a picker's result intent to a file path through FileUtils.getPath and uses the caller's
 * fallback when no path comes back. The outcome is wrapped in a Result, which counts as a success
 * whenever it holds a non-null path.
 */
package picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.mediasdk.common.utils.FileUtils;

/**
 * Turns a picker's result into the file path of the picked item.
 */
public final class UriResolver {

    private UriResolver() {
    }

    /** The path of the result's item; fallbackPath when the item has no readable path. */
    public static Result resolve(Context context, Intent data, String fallbackPath) {
        // A null intent gives a null URI, and that URI is passed to FileUtils.getPath unchanged.
        Uri uri = data == null ? null : data.getData();
        String path = FileUtils.getPath(context, uri);
        return new Result(path != null ? path : fallbackPath);
    }

    public static final class Result {
        private final String path;

        Result(String path) {
            this.path = path;
        }

        /**
         * Only a null path fails, which needs both an unresolvable item and a null fallbackPath.
         */
        public boolean isSuccess() {
            return path != null;
        }

        public String getPath() {
            return path;
        }
    }
}
