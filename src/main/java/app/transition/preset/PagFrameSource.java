/*
 * Supplies PAG animation files, loaded by the inherited loadPagFiles, and no bitmaps, with a fixed
 * duration of 1000 ms for every index.
 */
package app.transition.preset;

import android.graphics.Bitmap;

import java.util.List;

import n6.BaseBitmapProvider;

import org.libpag.PAGFile;

public final class PagFrameSource extends BaseBitmapProvider {
    @Override
    public List<PAGFile> getPagFiles() {
        return loadPagFiles();
    }

    @Override
    public List<Bitmap> getBitmaps() {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void fillPagFiles(List<PAGFile> fileList) {
        // Replaces the caller's list contents with freshly loaded files; a null list is left
        // alone.
        if (fileList != null) {
            fileList.clear();
        }
        if (fileList != null) {
            fileList.addAll(loadPagFiles());
        }
    }

    @Override
    public long getDuration(int index) {
        return 1000;
    }
}
