/*
 * Draws one of three sticker sources: a single bitmap, a Drawable scaled against the screen size,
 * or a list of GIF frames that advances one frame per draw call. Each constructor fixes width,
 * height and realBounds, the rectangle the content is stretched into. draw applies the inherited
 * matrix, mirrored around the content center when flipped, and then paints into those bounds.
 * Alpha goes to the drawable when there is one, otherwise to a paint created on first use for
 * bitmaps.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import config.AppConfig;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.prisario.videoeditor.utils.AppLog;

import java.util.List;

/**
 * {@link Sticker} implementation that draws a bitmap, a drawable or GIF frames
 * on the canvas.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Paint mPaint;

    //是否是用户导入
    private boolean user = false;
    private String path;
    private Bitmap mBitmap;
    boolean isGif;
    private List<Bitmap> bitmaps;
    /**
     * Always kept in [0, frame count) by setFrameIndex.
     */
    private int frameIndex;
    private int width;
    private int height;
    BitmapDrawable bd;
    /**
     * Anchored at (0, 0), so the flip pivot at width/2, height/2 is its center.
     */
    private Rect realBounds;

    private int drawableId;
    private float initScale;

    /**
     * Marks the sticker as user content so getWidth/getHeight report the bitmap size. The drawable
     * stays null, so setAlpha goes to the paint.
     */
    public DrawableSticker(Bitmap bitmap) {
        mBitmap = bitmap;
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        realBounds = new Rect(0, 0, width, height);
        user = true;
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        } else {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            mPaint.setAlpha(alpha);
        }
        return this;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * The larger of the two ratios is used, so the scaled drawable covers at least the scaled
     * screen on both axes. Example: a 1080x1920 screen, a 200x400 drawable and leftBottom true
     * give 324/200 = 1.62 and 576/400 = 1.44. The max is 1.62, so width 324 and height 648
     * (truncated by the int cast).
     */
    public DrawableSticker(Drawable drawable, boolean user, boolean leftBottom) {
        this.drawable = drawable;
        float scale1 = 1.0f;
        if (leftBottom) {
            scale1 = 0.3f;
        }
        initScale = Math.max(AppConfig.screenWidth * scale1 / (drawable.getIntrinsicWidth() * 1.0f), AppConfig.screenHeight * scale1 / (drawable.getIntrinsicHeight() * 1.0f));
        width = (int) (drawable.getIntrinsicWidth() * initScale);
        height = (int) (drawable.getIntrinsicHeight() * initScale);
        realBounds = new Rect(0, 0, width, height);
        AppLog.logDebug("DrawableSticker", "width===" + getWidth() + ", height==" + getHeight());
        this.user = user;
    }

    /**
     * Defaults leftBottom to true, which uses the 0.3 screen factor.
     */
    public DrawableSticker(Drawable drawable, boolean user) {
        this(drawable, user, true);
    }

    /**
     * Starts on the middle frame (5 frames gives index 2). frameIndex is still 0, so the frames
     * shown are middle, 0, 1, 2 and so on. An empty list throws from get.
     */
    public DrawableSticker(List<Bitmap> bitmaps) {
        isGif = true;
        this.bitmaps = bitmaps;
        int index = bitmaps.size() / 2;
        mBitmap = bitmaps.get(index);
        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        realBounds = new Rect(0, 0, width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // save/restore keeps the concatenated matrix from leaking into later drawing on the same
        // canvas.
        canvas.save();
        //设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (!isFlippedHorizontally() && !isFlippedVertically()) {
            canvas.concat(getMatrix());
        } else {
            // Copied so the flip preScale applies only to this draw and not to the sticker's
            // stored matrix.
            Matrix matrix = new Matrix();
            matrix.set(getMatrix());

            // Mirroring about the content center in local coordinates flips the image in place
            // instead of moving it off its position.
            matrix.preScale(isFlippedHorizontally() ? -1 : 1, isFlippedVertically() ? -1 : 1, width / 2f, height / 2f);
            canvas.concat(matrix);
        }

        // The current frame is drawn first, then the next one is loaded, so the animation advances
        // once per redraw.
        if (isGif) {
            canvas.drawBitmap(mBitmap, null, realBounds, mPaint);
            int index = getFrameIndex();
            mBitmap = bitmaps.get(index);
            setFrameIndex(index + 1);
        } else {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, realBounds, mPaint);
            } else {
                drawable.setBounds(realBounds);
                drawable.draw(canvas);
            }
        }
        canvas.restore();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    @Override
    public int getHeight() {
        // Non-user, non-GIF stickers report the drawable's intrinsic size, not the screen-scaled
        // size stored in height.
        return (user || isGif) ? height : drawable.getIntrinsicHeight();
    }

    public float getInitScale() {
        return initScale;
    }

    public String getPath() {
        return path;
    }

    /**
     * With no bitmap this requires the drawable to be a BitmapDrawable, since it is cast directly.
     */
    public Bitmap getShowBitmap() {
        if (mBitmap != null) {
            return mBitmap;
        }
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Override
    public int getWidth() {
        return (user || isGif) ? width : drawable.getIntrinsicWidth();
    }

    public boolean isGif() {
        return isGif;
    }

    @Override
    public void release() {
        super.release();
        if (drawable != null) {
            drawable = null;
        }
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Wraps with modulo, so with 4 frames an index of 4 becomes 0. The call is ignored when there
     * are no frames, leaving frameIndex at 0.
     */
    public void setFrameIndex(int frameIndex) {
        if (bitmaps != null && bitmaps.size() > 0) {
            this.frameIndex = frameIndex % bitmaps.size();
        }

    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
