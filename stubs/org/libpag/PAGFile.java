package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Matrix;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Stand-in for libpag's PAGFile (PAG is a native renderer that can't load here). Load reads the
 * file (null when it can't be read or is empty, as libpag does) and keeps its bytes; nothing in
 * them can be decoded without libpag, so every file reports the fixed default size 512x512 and
 * duration 2 s. The matrix and replaced images are only kept.
 */
public class PAGFile extends PAGComposition {
    static final int DEFAULT_SIZE = 512;
    static final long DEFAULT_DURATION_US = 2_000_000L;

    private final String path;
    final byte[] data;
    private Matrix matrix = new Matrix();
    private PAGImage image;

    private PAGFile(String path, byte[] data) {
        this.path = path;
        this.data = data;
        width = DEFAULT_SIZE;
        height = DEFAULT_SIZE;
        duration = DEFAULT_DURATION_US;
    }

    public static PAGFile Load(String path) {
        if (path == null) return null;
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            return data.length == 0 ? null : new PAGFile(path, data);
        } catch (Exception e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager assets, String path) {
        if (assets == null || path == null) return null;
        try (InputStream in = assets.open(path)) {
            byte[] data = in.readAllBytes();
            return data.length == 0 ? null : new PAGFile("assets://" + path, data);
        } catch (Exception e) {
            return null;
        }
    }

    public String path() {
        return path;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public Matrix getTotalMatrix() {
        return matrix;
    }

    /**
     * The index is ignored, so each call overwrites the one image kept here, whereas libpag
     * replaces only the image at that editable index.
     */
    public void replaceImage(int index, PAGImage image) {
        this.image = image;
    }
}
