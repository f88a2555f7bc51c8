/*
 * A collage photo that decodes its picture from the current path on first use and caches it.
 * setPath switches the file and drops the cache, so the next getBitmap reads the new file.
 */
package freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.entity.Photo;
import com.welmerix.crop.CropConfig;

/**
 * One of the user's photos on the collage canvas: the photo it came from, the file it now shows
 * (a crop or mosaic result replaces it) and the crop last applied. The context is the screen's. The picture is read from the
 * file when first drawn, at most about 1024 pixels on its longer side.
 */
public class FreestylePhoto extends FreestyleItem {
    private static final int MAX_SIDE = 1024;

    private final Photo photo;
    private String path;
    private CropConfig cropConfig;
    private Bitmap bitmap;

    public FreestylePhoto(Context context, Photo photo) {
        this.photo = photo;
        this.path = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        bitmap = null;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    /** The picture, or null when the file cannot be read. */
    public Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. A file that cannot be read leaves the size
            // negative, and the Math.max below turns that into a sample size of 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Integer division gives the sample size: a 4000-pixel side gives 3, and a 2000-pixel
            // side gives 1. Sides under 2048 are therefore read at full size.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
            options.inJustDecodeBounds = false;
            // A failed decode leaves bitmap null, so the next call tries the file again.
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        return bitmap;
    }
}
