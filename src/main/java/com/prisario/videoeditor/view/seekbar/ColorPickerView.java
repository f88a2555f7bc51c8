/*
 * A gradient-bar color picker: the user drags an indicator along a horizontal or vertical bar, and
 * the color of the bar pixel under it is reported to a listener. The bar and the indicator are
 * painted into cached bitmaps, which onDraw repaints only when a dirty flag has been set by a
 * color, orientation or indicator change. Sampling reads pixels from the cached bar bitmap, which
 * is only sized to the bar in onSizeChanged and painted in onDraw. The indicator position, colors
 * and bitmaps are kept across instance state save and restore.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.AppLog;

import media.moviestudio.video.maker.R;


public class ColorPickerView extends View {
    private Context context;
    private Paint barPaint;
    private Paint indicatorPaint;
    private final Rect barRect;
    /**
     * Cached rendering of the gradient bar at bar size; onDraw scales it into barRect, and
     * pickColor reads pixels from it.
     */
    private Bitmap barBitmap;
    /**
     * Cached indicator circle: a square bitmap whose side is twice indicatorRadius.
     */
    private Bitmap indicatorBitmap;
    private final Rect indicatorBounds;
    private RectF indicatorRectF;
    /**
     * Dirty flags: when one is set, the next onDraw repaints the matching cached bitmap before
     * drawing it.
     */
    private boolean barDirty;
    private boolean indicatorDirty;
    /**
     * Set by updateBounds after each size change; onDraw then calls the ready listener once with
     * the new indicator position and clears the flag.
     */
    private boolean readyPending;
    private Orientation orientation;
    private boolean showIndicator;

    /**
     * Bar bounds in view coordinates, computed in onSizeChanged: inset by margin on the left and
     * right, and by padding on the top and bottom.
     */
    private int left, top, right, bottom;
    private int indicatorRadius;
    private int margin;
    /**
     * Indicator centre in view coordinates; Integer.MAX_VALUE until the first size change places
     * it.
     */
    private int curX, curY;
    /**
     * Last color sampled by pickColor; this is the value passed to the listener.
     */
    private int currentColor;
    private LinearGradient gradient;
    private int[] colors;
    private int indicatorColor;

    private OnColorPickerChangeListener colorListener;
    private OnResetListener resetListener;
    private ReadyListener readyListener;

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.barRect = new Rect();
        this.indicatorBounds = new Rect();
        this.barBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.indicatorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        this.barDirty = true;
        this.indicatorDirty = true;
        this.readyPending = false;
        this.colors = null;
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setAntiAlias(true);
        // Sentinel that onSizeChanged tests to decide whether to centre the indicator.
        this.curX = Integer.MAX_VALUE;
        this.curY = Integer.MAX_VALUE;
        this.touched = false;
        // Styled attribute index 0 selects orientation, with 0 meaning horizontal; the indicator
        // color defaults to the white color resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyleAttr, 0);
        this.indicatorColor = a.getColor(1, ResourcesCompat.getColor(this.getResources(), R.color.white, null));
        this.orientation = a.getInteger(0, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        this.showIndicator = a.getBoolean(1, true);
        this.margin = DensityUtils.dp2px(context, 15.0f);
        this.indicatorRectF = new RectF();
        a.recycle();
        this.context = context;
    }

    /**
     * Samples the bar bitmap at the indicator. When horizontal, it reads the bar's middle row at
     * the column under curX; when vertical, the middle column at the row under curY. Before the
     * bar start the index stays 1, and past the end it clamps to the last pixel. Example: a bar
     * from 45 to 675 with curX 100 gives column 55.
     */
    private int pickColor() {
        int ix = 1;
        int iy = 1;
        if (this.orientation == Orientation.HORIZONTAL) {
            iy = (this.barRect.bottom - this.barRect.top) / 2;
            if (this.curX >= this.barRect.left) ix = this.curX > this.barRect.right ? this.barBitmap.getWidth() - 1 : this.curX - this.barRect.left;
        } else {
            ix = (this.barRect.right - this.barRect.left) / 2;
            if (this.curY >= this.barRect.top) iy = this.curY > this.barRect.bottom ? this.barBitmap.getHeight() - 1 : this.curY - this.barRect.top;
        }
        this.currentColor = this.normalizeColor(barBitmap.getPixel(ix, iy));
        return this.currentColor;
    }

    /**
     * Moves the indicator to a radius inside the right margin, so after each size change it starts
     * at the bar's right end. It also copies the bar bounds into barRect and arms the ready
     * callback. Example: width 720, margin 45 and radius 30 give curX 645.
     */
    private void updateBounds() {
        this.indicatorRadius = DensityUtils.dp2px(this.context, 10.0f);
        this.curX = this.getWidth() - margin - indicatorRadius;
        this.barRect.set(this.left, this.top, this.right, this.bottom);
        this.readyPending = true;
    }

    /**
     * Replaces both cached bitmaps with new ones sized to the current barRect and indicator
     * diameter, recycling the old ones first. The new bar bitmap is blank, so onDraw paints it
     * only because setColors has already set barDirty during onSizeChanged.
     */
    private void rebuildBitmaps() {
        int barBitmapHeight = this.barRect.height();
        int barBitmapWidth = this.barRect.width();
        int indicatorBitmapDiameter = this.indicatorRadius * 2;
        if (this.barBitmap != null && !this.barBitmap.isRecycled()) {
            this.barBitmap.recycle();
            this.barBitmap = null;
        }
        if (this.indicatorBitmap != null && !this.indicatorBitmap.isRecycled()) {
            this.indicatorBitmap.recycle();
            this.indicatorBitmap = null;
        }
        this.barBitmap = Bitmap.createBitmap(barBitmapWidth, barBitmapHeight, Bitmap.Config.ARGB_8888);
        this.indicatorBitmap = Bitmap.createBitmap(indicatorBitmapDiameter, indicatorBitmapDiameter, Bitmap.Config.ARGB_8888);
        if (this.showIndicator) this.indicatorDirty = true;
    }

    /**
     * Fills the bar with opaque black, then paints the gradient over it, so translucent stops
     * blend over black rather than over whatever is behind the view. Corners are square when
     * horizontal and fully rounded, with radius half the width, when vertical.
     */
    private void drawBar() {
        Canvas canvas = new Canvas(this.barBitmap);
        RectF rf = new RectF(0, 0, this.barBitmap.getWidth(), this.barBitmap.getHeight());
        int round = (this.orientation == Orientation.HORIZONTAL ? 0 : this.barBitmap.getWidth() / 2);
        barPaint.setColor(0xff000000);
        canvas.drawRoundRect(rf, ((float)round), ((float)round), this.barPaint);
        this.barPaint.setShader(this.gradient);
        canvas.drawRoundRect(rf, ((float)round), ((float)round), this.barPaint);
        // Clearing the shader matters because onDraw also uses barPaint to draw the bitmaps.
        this.barPaint.setShader(null);
        this.barDirty = false;
    }

    private void drawIndicator() {
        this.indicatorPaint.setColor(this.indicatorColor);
        // The circle is drawn 3 px smaller than the bitmap's half-width, so its 3 px grey shadow
        // stays inside the bitmap.
        this.indicatorPaint.setShadowLayer(3, 0, 0, 0xff888888);
        Canvas canvas = new Canvas(this.indicatorBitmap);
        canvas.drawCircle(this.indicatorRadius, this.indicatorRadius, (this.indicatorRadius - 3), this.indicatorPaint);
        this.indicatorDirty = false;
    }

    /**
     * Only the coordinate along the bar is checked, so touches above or below a horizontal bar
     * still count. The point must lie more than a radius inside the bar ends: with left 45 and
     * radius 30, x must exceed 75.
     */
    private boolean isInside(int x, int y) {
        if (this.orientation == Orientation.HORIZONTAL) {
            if (x <= (this.left + this.indicatorRadius) || x >= (this.right - this.indicatorRadius)) return false;
        } else {
            if (y <= (this.top + this.indicatorRadius) || y >= (this.bottom - this.indicatorRadius)) return false;
        }
        return true;
    }

    /**
     * Splits the pixel into its channels and reassembles them unchanged, logging each channel
     * along the way.
     */
    private int normalizeColor(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        AppLog.logDebug("color----", "a==" + a + ", red=" + r + ", green=" + g + ", blue==" + b);
        return Color.argb(a, r, g, b);
    }

    /**
     * Ten evenly spaced gradient stops, used when no colors have been set; the last two are both
     * white, so the final ninth of the bar is solid white.
     */
    public int[] getDefaultColors() {
        return new int[] {
                0xff000000,
                0xff0000ff,
                0xff00ff00,
                0xff00ffff,
                0xffff0000,
                0xffff00ff,
                0xffffff00,
                0xff999999,
                0xffffffff,
                0xffffffff
        };
    }

    /**
     * Samples afresh on each call, which also updates currentColor.
     */
    public int getColor() {
        return pickColor();
    }

    public int getCurX() {
        return curX;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar bitmap is scaled into barRect; the indicator bitmap is drawn as a square centred
        // on curX, curY.
        if (barDirty) drawBar();
        canvas.drawBitmap(barBitmap, null, this.barRect, barPaint);

        if (showIndicator) {
            if (indicatorDirty) drawIndicator();

            indicatorBounds.set(curX - indicatorRadius, curY - indicatorRadius, curX + indicatorRadius, curY + indicatorRadius);
            this.indicatorRectF.set(curX - indicatorRadius, curY - indicatorRadius, curX + indicatorRadius, curY + indicatorRadius);
            canvas.drawBitmap(indicatorBitmap, null, this.indicatorBounds, barPaint);
        }
        // Fires once per size change, on the first draw with the new bounds; clearing the flag
        // keeps later draws silent.
        if (readyPending && this.readyListener != null) {
            readyListener.onReady(this, true, curX);
            readyPending = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both fall back to the suggested
        // minimum plus padding.
        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                widthSize = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
                break;
        }

        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                heightSize = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
                break;
        }
        // Sets a raw-pixel floor on the width: at least 420 when horizontal and 70 when vertical.
        widthSize = Math.max(widthSize, orientation == Orientation.HORIZONTAL ? 420 : 70);
        heightSize = Math.max(heightSize, orientation != Orientation.HORIZONTAL ? 420 : 70);
        AppLog.logDebug("colorPickerview", "height==" + heightSize);
        // The measured height is always a fixed 33dp.
        setMeasuredDimension(widthSize, DensityUtils.dp2px(context, 33.0f));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not written by this view go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        this.curX = saved.curX;
        this.curY = saved.curY;
        this.colors = saved.colors;
        // The saved bar bitmap replaces the current one, and barDirty makes the next draw repaint
        // it with the gradient.
        this.barBitmap = saved.barBitmap;
        if (showIndicator) {
            this.indicatorBitmap = saved.indicatorBitmap;
            this.indicatorDirty = true;
        }
        this.barDirty = true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.curX = curX;
        state.curY = curY;
        state.colors = colors;
        state.barBitmap = barBitmap;
        // The bitmaps travel in the parcel; the indicator bitmap is saved only when the indicator
        // is shown.
        if (showIndicator) state.indicatorBitmap = indicatorBitmap;
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.top = getPaddingTop();
        // Horizontal extent is inset by margin on both sides, vertical extent by padding only.
        // Example: width 720 with a 45 px margin gives a bar from 45 to 675.
        this.left = margin;
        this.bottom = getMeasuredHeight() - getPaddingBottom();
        this.right = getMeasuredWidth() - margin;
        AppLog.logDebug("colorpickview---onLayout", "curX==" + this.curX + ", curY==" + this.curY);
        // curX equals curY while both still hold the MAX_VALUE sentinel, so the first size change
        // centres the indicator; updateBounds then overwrites curX.
        if (this.curX == this.curY || this.curY == Integer.MAX_VALUE) {
            this.curX = this.getWidth() / 2;
            this.curY = this.getHeight() / 2;
        }
        // Order matters: updateBounds fills barRect, setColors builds the gradient from barRect
        // and marks the bar dirty, and rebuildBitmaps sizes the bitmaps to barRect.
        this.updateBounds();
        // Colors set before the first size change are reapplied here, so their gradient is rebuilt
        // against the real bar bounds.
        if (this.colors == null) this.setColors(this.getDefaultColors());
        else               this.setColors(this.colors);
        this.rebuildBitmaps();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches outside the active range are still consumed, so the gesture stream keeps
        // arriving; only a lift outside ends tracking.
        if (!isInside(x, y)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && this.colorListener != null) this.colorListener.onStopTracking(this);
            return true;
        }
        // When horizontal, the indicator follows x and sits on the vertical centre. When vertical,
        // it follows y and stays at a fixed column, margin plus radius from the right edge.
        if (this.orientation == Orientation.HORIZONTAL) {
            this.curX = x;
            this.curY = this.getHeight() / 2;
        } else {
            this.curX = getWidth() - margin - indicatorRadius;
            this.curY = y;
        }
        // Sampling happens only when a listener is set, so without one currentColor is stale. On
        // lift, onStopTracking is called before the final onColorChanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (this.colorListener != null) {
                this.colorListener.onStartTracking(this);
                pickColor();
                this.colorListener.onColorChanged(this, currentColor, curX);
            }
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (this.colorListener != null) {
                this.colorListener.onStopTracking(this);
                pickColor();
                this.colorListener.onColorChanged(this, currentColor, curX);
            }
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (this.colorListener != null) {
                pickColor();
                this.colorListener.onColorChanged(this, currentColor, curX);
            }
        }
        this.invalidate();
        return true;
    }

    /**
     * Stops are spaced evenly along the bar, and colors beyond its ends are clamped to the end
     * stops.
     */
    public void setColors(int... colors) {
        this.gradient = null;
        this.colors = colors;
        if (this.orientation == Orientation.HORIZONTAL) {
            this.gradient = new LinearGradient(barRect.left, barRect.top, right, barRect.top, colors, null, Shader.TileMode.CLAMP);
        } else {
            this.gradient = new LinearGradient(barRect.left, barRect.top, barRect.left, barRect.bottom, colors, null, Shader.TileMode.CLAMP);
        }
        this.barDirty = true;
        this.invalidate();
    }

    /**
     * Moves the indicator without bounds checks and without notifying the listener; the next color
     * read samples at the new position.
     */
    public void setCurX(int x) {
        this.curX = x;
        this.invalidate();
    }

    /**
     * Marks the indicator bitmap dirty so the next draw repaints it in the new color.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        this.indicatorDirty = true;
        this.invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener l) {
        colorListener = l;
    }

    public void setOnResetListener(OnResetListener l) {
        this.resetListener = l;
    }

    /**
     * Flags both bitmaps for repainting and requests a new measure and layout, since the width
     * floor in onMeasure depends on orientation.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        this.indicatorDirty = true;
        this.barDirty = true;
        this.requestLayout();
    }

    public void setReadyListener(ReadyListener l) {
        this.readyListener = l;
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Instance state for the picker: indicator position, gradient colors and the cached bitmaps.
     */
    private static class SavedState extends BaseSavedState {
        int curX;
        int curY;
        Bitmap barBitmap;
        Bitmap indicatorBitmap = null;
        int[] colors;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the same order writeToParcel writes them (curX, curY, bar bitmap,
         * colors, indicator bitmap); changing one order without the other corrupts the restored
         * state.
         */
        SavedState(Parcel in) {
            super(in);
            curX = in.readInt();
            curY = in.readInt();
            barBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(curX);
            dest.writeInt(curY);
            dest.writeParcelable(barBitmap, flags);
            dest.writeIntArray(colors);
            dest.writeParcelable(indicatorBitmap, flags);
        }
    }

    @SuppressWarnings("unused")
    public interface OnColorPickerChangeListener {
        void onStopTracking(ColorPickerView picker);
        void onColorChanged(ColorPickerView picker, int color, int curX);
        void onStartTracking(ColorPickerView picker);
    }

    public interface OnResetListener {
    }

    public interface ReadyListener {
        /**
         * onDraw passes true for initial, together with the indicator's x position.
         */
        void onReady(ColorPickerView picker, boolean initial, int curX);
    }

    boolean touched;
}
