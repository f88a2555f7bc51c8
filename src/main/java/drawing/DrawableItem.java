/*
 * Draws its drawable through the sticker's matrix, sized by the drawable's intrinsic width and
 * height, which are also the sticker's reported size.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.view.sticker.Sticker;

/**
 * A sticker that draws one drawable at its intrinsic size through its matrix; the base of the
 * control icons of the sticker view.
 */
public class DrawableItem extends Sticker {
    private Drawable drawable;

    public DrawableItem(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawDrawable(canvas);
    }

    public void drawDrawable(Canvas canvas) {
        // save and restore keep the matrix from staying on the canvas for whatever draws next.
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are reset on every draw, so a new drawable from setDrawable is drawn at its own
        // size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size, such as a plain color, returns -1 here.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public DrawableItem setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public DrawableItem setAlpha(int alpha) {
        // The alpha is set on the drawable itself, so it shows from the next draw on.
        drawable.setAlpha(alpha);
        return this;
    }
}
