/*
 * A FrameLayout that draws its children first, then every visible sticker in list order, so later
 * stickers sit on top; hit testing searches from the end. One field, handlingSticker, holds the
 * selected sticker: touching a sticker makes it handled, and moves then translate its matrix.
 * addSticker, removeSticker and the getters all work against this field. The listener hears
 * touches, selections, moves and removals, and exportBitmap reuses the same draw pass on an
 * offscreen canvas.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.prisario.videoeditor.view.sticker.Sticker;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import stickers.BitmapSticker;
import stickers.StickerOperationListener;

/**
 * The photo editor's sticker layer: its children (the photo being edited) with the stickers drawn
 * over them. The handled sticker follows a drag; in cutout mode touches go to the cutout instead.
 * exportBitmap flattens children and stickers at a given scale.
 */
public class StickerView extends FrameLayout {
    /**
     * Draw order, bottom first. getStickers returns this list as is, so changes made through it
     * show on the next draw.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker handlingSticker;
    private StickerOperationListener listener;
    /**
     * While true, onTouchEvent declines every gesture and leaves the touch for other handlers.
     */
    private boolean cutout;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag that FrameLayout sets by default, so this view is treated
        // as drawing content of its own.
        setWillNotDraw(false);
    }

    public void setOnStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Does not notify the listener; only touches report a selection.
     */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    /** The sticker being handled, or null. */
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Hides or shows the handled sticker when it is a text sticker (while its text is typed). */
    public void setHideCurrentTextSticker(boolean hide) {
        // Does nothing when no sticker is handled or the handled one is not a text sticker.
        if (handlingSticker instanceof TextSticker) {
            handlingSticker.setHide(hide);
            invalidate();
        }
    }

    public void setCutout(boolean cutout) {
        this.cutout = cutout;
    }

    /** The handled sticker, else the top one, when it is a photo sticker. */
    public BitmapSticker getCurrentBitmapSticker() {
        // Falls back to the last-added sticker, the one drawn on top, when none is handled.
        Sticker sticker = handlingSticker != null ? handlingSticker
                : stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
        return sticker instanceof BitmapSticker ? (BitmapSticker) sticker : null;
    }

    /** Places a new sticker in the middle, at half the view's shorter side, and handles it. */
    public void addSticker(Sticker sticker) {
        // The sticker's longer side becomes half the view's shorter side. A 200x100 sticker in a
        // 1080x1920 view scales by 2.7 to 540x270 and is placed at 270, 825. The view must be laid
        // out first: at size 0 the scale is 0.
        float side = Math.min(getWidth(), getHeight()) / 2f;
        float scale = side / Math.max(sticker.getWidth(), sticker.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(matrix);
        // Added last, so it is drawn on top and found first by hit tests.
        stickers.add(sticker);
        setHandlingSticker(sticker);
    }

    /**
     * Reads the sticker's source file again (after a crop) at the size photos are loaded at and
     * keeps the sticker's place: the new bitmap is scaled to the old one's width.
     */
    public void reloadSticker(Context context, BitmapSticker sticker) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sticker.getSourcePath(), options);
        // The sample size is the longer side divided by 640, and at least 1. A 4000x3000 file
        // gives 6, which the decoder may round down to a power of two.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 640);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = sticker.getSourcePath() == null ? null : BitmapFactory.decodeFile(sticker.getSourcePath(), options);
        if (bitmap == null) {
            return;
        }
        // Computed before setBitmap replaces the bitmap. If the sticker was 500 px wide and the
        // new bitmap is 1000 px, a ratio of 0.5 is pre-applied, so the old transform shows the new
        // bitmap at the same on-screen size.
        float ratio = sticker.getWidth() / (float) bitmap.getWidth();
        sticker.getMatrix().preScale(ratio, ratio);
        sticker.setBitmap(bitmap);
        invalidate();
    }

    public void removeSticker(Sticker sticker) {
        // The redraw and listener run only when the sticker was in the list; removing an unknown
        // sticker does nothing.
        if (stickers.remove(sticker)) {
            // Clears the selection, so later moves and getCurrentSticker no longer refer to the
            // removed sticker.
            if (handlingSticker == sticker) {
                handlingSticker = null;
            }
            invalidate();
            if (listener != null) {
                listener.onStickerRemoved(sticker);
            }
        }
    }

    /** Children and stickers drawn at factor times their on-screen size into a width x height bitmap. */
    public Bitmap exportBitmap(float factor, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling before draw maps view coordinates to output pixels: factor 2 with a 540 px wide
        // view fills a 1080 px bitmap. Anything beyond width or height is cut off.
        canvas.scale(factor, factor);
        // draw runs the full pass, so both the children and the stickers, through dispatchDraw,
        // are included.
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the stickers over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.getHide()) {
                sticker.draw(canvas);
            }
        }
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            // The hit test uses the axis-aligned box of the transformed sticker, so on a rotated
            // sticker the corners outside its shape still count.
            RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
            sticker.getMatrix().mapRect(bounds);
            if (bounds.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cutout) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = findSticker(event.getX(), event.getY());
                if (touched == null) {
                    // This runs only when no child took the touch. Returning false lets the parent
                    // handle it instead, and no later events of this gesture arrive.
                    return false;
                }
                setHandlingSticker(touched);
                if (listener != null) {
                    // The raw DOWN event reaches the listener before the selection is reported.
                    listener.onStickerTouch(event);
                    listener.onStickerSelected(touched);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null) {
                    // Post-translating moves the sticker in view coordinates by the finger's
                    // change since the previous event, whatever its scale or rotation.
                    handlingSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                    if (listener != null) {
                        listener.onStickerMoved(handlingSticker);
                    }
                }
                break;
            default:
                break;
        }
        // Updated on every event, DOWN included, so the first MOVE measures from the touch point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
