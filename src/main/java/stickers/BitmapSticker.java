/*
 * A Sticker backed by a replaceable Bitmap. draw copies the sticker's matrix, adds any flips as a
 * scale about the bitmap's centre, and draws the bitmap at the origin with a Paint that carries
 * the sticker's alpha. Width and height always come from the current bitmap. setBitmap and
 * setDrawable swap the picture, sourcePath and cropConfig are kept with it, and type is fixed at
 * construction.
 */
package stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prisario.videoeditor.view.sticker.Sticker;
import com.welmerix.crop.CropConfig;

/**
 * A photo placed as a sticker: its bitmap drawn through the sticker matrix with its alpha, the file
 * it came from and the crop that was last applied to it.
 */
public class BitmapSticker extends Sticker {
    private final Context context;
    /**
     * Filtering smooths the bitmap when the matrix scales or rotates it, and this Paint also
     * carries the alpha set by setAlpha.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private String sourcePath;
    private CropConfig cropConfig;
    private final int type;

    public BitmapSticker(Context context, Bitmap bitmap, String sourcePath, int type) {
        this.context = context;
        this.bitmap = bitmap;
        this.sourcePath = sourcePath;
        this.type = type;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // save and restore stop the matrix change from affecting later drawing on the same canvas.
        canvas.save();
        // This copy keeps the flip added next out of the sticker's own matrix.
        Matrix matrix = new Matrix(getMatrix());
        // The flip is applied in bitmap space before the sticker transform: a 200x100 bitmap
        // flipped horizontally mirrors about x = 100 and so stays in place.
        matrix.preScale(isFlippedHorizontally() ? -1 : 1, isFlippedVertically() ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // Follows the current bitmap, so a new bitmap changes the bounds and the flip centre.
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public BitmapSticker setDrawable(@NonNull Drawable drawable) {
        // Only a BitmapDrawable replaces the picture; any other drawable is ignored and the old
        // bitmap stays.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        // Each call returns a new drawable that wraps the same bitmap object.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @NonNull
    @Override
    public BitmapSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public int getType() {
        return type;
    }

    public void flipHorizontally() {
        // This sets the flag rather than toggling it, so calling it twice still leaves the sticker
        // flipped.
        setFlippedHorizontally(true);
    }

    /**
     * Clears both axes, whereas flipHorizontally only ever sets the horizontal one.
     */
    public void unflip() {
        setFlippedHorizontally(false);
        setFlippedVertically(false);
    }
}
