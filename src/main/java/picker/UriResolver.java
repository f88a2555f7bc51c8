package picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picker's result into a file path: a file URI gives its own path, a content URI is copied
 * into a folder (the app's cache when none is given).
 */
public final class UriResolver {

    private UriResolver() {
    }

    public static Result resolve(Context context, @Nullable Intent data, @Nullable File folder) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return new Result(null);
        }
        if ("file".equals(uri.getScheme())) {
            return new Result(uri.getPath());
        }
        File dir = folder != null ? folder : new File(context.getCacheDir(), "picked");
        String name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment().replaceAll("[^\\w.-]", "_");
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null || !(dir.isDirectory() || dir.mkdirs())) {
                return new Result(null);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return new Result(file.getPath());
        } catch (Exception e) {
            file.delete();
            return new Result(null);
        }
    }

    public static final class Result {
        private final String path;

        Result(String path) {
            this.path = path;
        }

        public boolean isSuccess() {
            return path != null;
        }

        public String getPath() {
            return path;
        }
    }
}
