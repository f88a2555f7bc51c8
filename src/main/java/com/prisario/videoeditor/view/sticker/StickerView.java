/*
 * Keeps stickers in a list whose order is draw order, so the last added is drawn on top and is
 * found first by a touch. A down on a sticker or icon is taken by onInterceptTouchEvent, then
 * onTouchEvent tracks a mode: one-finger drag, two-finger zoom-and-rotate, or hand-off to the icon
 * touched. Each gesture computes from downMatrix, the sticker's matrix when it began, so moves
 * never compound. The selected sticker (currentSticker) is the one bordered and given icons, and
 * the one that remove, reset, flip and zoom act on; OnStickerOperationListener hears each finished
 * action.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds stickers over a preview and draws them in order. A touch on a sticker selects it; one finger
 * moves it, two fingers scale and rotate it, and the control icons at its corners (delete, flip,
 * zoom...) act on the selected one.
 */
public class StickerView extends FrameLayout {
    /** Position flag of {@link #addStickerAt}: the sticker's centre on the view's centre. */
    public static final int POSITION_CENTER = 1;
    /** Icon positions ({@link CircleControlSticker#getPosition()}): the sticker corner each icon sits on. */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    /**
     * Kept from a down until up, cancel or a finger lifting; it picks which branch of onMove runs
     * and what onUp reports.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<CircleControlSticker> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * downMatrix is the sticker's matrix at gesture start; moveMatrix is scratch for each result,
     * safe to reuse because Sticker.setMatrix copies its values.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Called on every down before the mode check, and on every up after this view's own up
     * handling.
     */
    private final StickerTouchListener touchListener = new DefaultStickerTouchListener();
    /**
     * A down and an up closer than this many pixels on both axes make a tap rather than a drag.
     */
    private final int touchSlop;

    private Sticker currentSticker;
    private CircleControlSticker currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private OnSizeChangedListener onSizeChangedListener;
    private boolean drawBorder = true;
    private boolean locked;
    /**
     * constrained keeps a dragged sticker's centre inside the view; usePadding shrinks that area
     * by the view's padding.
     */
    private boolean constrained;
    private boolean usePadding;
    private boolean inputEdit;
    private boolean adding;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    /**
     * Pivot of a two-finger gesture, fixed where the fingers were at the second down rather than
     * following them.
     */
    private PointF midPoint = new PointF();
    /**
     * The last tapped sticker and its event time, compared on the next tap to tell a double tap.
     */
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout is marked by default as drawing nothing of its own; clearing that mark
        // keeps the view's own drawing from being skipped.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        iconPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the child views, so they always sit above them, in list order.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            if (!sticker.getHide()) {
                sticker.draw(canvas);
            }
        }
        // Border and icons appear only on a selected, shown sticker while borders are on and the
        // view is not locked.
        if (currentSticker != null && !currentSticker.getHide() && drawBorder && !locked) {
            float[] p = currentSticker.getMappedBoundPoints();
            // With the corner order 0-1 left-top, 2-3 right-top, 4-5 left-bottom, 6-7
            // right-bottom, these four lines are the top, left, right and bottom edges, following
            // any rotation.
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            for (CircleControlSticker icon : icons) {
                // Icons are placed again on every draw so they follow the sticker's current
                // corners.
                placeIcon(icon, p);
                icon.drawControlPoint(canvas, iconPaint);
            }
        }
    }

    /** Puts the icon on the corner its position names, the drawable centred on it. */
    private void placeIcon(CircleControlSticker icon, float[] corners) {
        // A position outside 0..3 is clamped to the nearest corner; RIGHT_BOTTOM (3) reads
        // corners[6] and corners[7].
        int corner = Math.max(LEFT_TOP, Math.min(RIGHT_BOTTOM, icon.getPosition()));
        icon.setCenterX(corners[corner * 2]);
        icon.setCenterY(corners[corner * 2 + 1]);
        Matrix matrix = new Matrix();
        // The matrix moves the icon's top-left corner, so half its size is taken off to centre it
        // on the corner: a 40x40 icon at (200, 300) starts at (180, 280).
        matrix.setTranslate(icon.getCenterX() - icon.getWidth() / 2f, icon.getCenterY() - icon.getHeight() / 2f);
        icon.setMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down that lands on an icon or a shown sticker is taken from the children; every
        // other touch reaches them as usual.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locked, the view behaves as a plain FrameLayout and stickers do not respond.
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touchListener.onActionDown(this, event);
                // A down that selected nothing returns false, and a view that declines the down
                // receives no further events of that gesture.
                if (mode == MODE_NONE) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger, pointer index 1, must also land on the selected sticker to
                // start zooming; otherwise the current mode continues.
                if (currentSticker != null && event.getPointerCount() >= 2
                        && currentSticker.contains(event.getX(1), event.getY(1))) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    // Snapshot taken here so each move computes scale and turn from the gesture's
                    // start.
                    downMatrix.set(currentSticker.getMatrix());
                    mode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                // Redrawn on every move, whatever the mode.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger while more than one is down ends every mode, a drag included;
                // only a two-finger gesture reports zoom finished.
                if (mode == MODE_ZOOM_WITH_TWO_FINGER && currentSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(currentSticker);
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only clears the mode: no listener hears of it and the selection and
                // current icon stay.
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A down on a control icon of the selected sticker hands the touch to that icon; otherwise the
     * topmost shown sticker under the finger is selected for a drag. Nothing under it leaves no
     * sticker selected.
     */
    public void handleIconTouch(MotionEvent event) {
        // Icons are tried before stickers, so an icon lying over another sticker wins the touch.
        currentIcon = findIcon(event.getX(), event.getY());
        if (currentIcon != null) {
            mode = MODE_ICON;
            currentIcon.onActionDown(this, event);
            return;
        }
        // The selection is replaced even by null, so a down on empty space deselects.
        currentSticker = findSticker(event.getX(), event.getY());
        if (currentSticker != null) {
            mode = MODE_DRAG;
            // Snapshot taken here so each move offsets from the sticker's place at the down.
            downMatrix.set(currentSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(currentSticker);
            }
        } else {
            mode = MODE_NONE;
        }
        invalidate();
    }

    private void onMove(MotionEvent event) {
        if (mode == MODE_DRAG && currentSticker != null) {
            moveMatrix.set(downMatrix);
            // The offset is always from the down point: a down at (100, 100) and a move to (130,
            // 90) puts the sticker 30 px right and 10 px up of where it began.
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            currentSticker.setMatrix(moveMatrix);
            // Applied after the move so the sticker is pushed back as soon as its centre leaves
            // the area.
            if (constrained) {
                constrainSticker(currentSticker);
            }
        } else if (mode == MODE_ZOOM_WITH_TWO_FINGER && currentSticker != null && event.getPointerCount() >= 2) {
            // The ratio of the fingers' current spacing to their spacing at the second down: 100
            // px growing to 150 px gives 1.5; a spacing of 0 at the start keeps the size, avoiding
            // a division by zero.
            float scale = oldDistance == 0 ? 1f : distance(event) / oldDistance;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            // The change in the fingers' line angle since the second down, in degrees, applied
            // about the same fixed pivot as the scale.
            moveMatrix.postRotate(rotation(event) - oldRotation, midPoint.x, midPoint.y);
            currentSticker.setMatrix(moveMatrix);
        } else if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onUp(MotionEvent event) {
        if (mode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (mode == MODE_DRAG && currentSticker != null && onStickerOperationListener != null) {
            // Both axes must stay under touchSlop for a tap; any larger move ends as a finished
            // drag.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                // A second tap on the same sticker within the double-tap time is a double tap.
                long now = event.getEventTime();
                if (currentSticker == lastClicked && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                } else {
                    onStickerOperationListener.onStickerClicked(currentSticker);
                }
                lastClicked = currentSticker;
                lastClickTime = now;
            } else {
                onStickerOperationListener.onStickerDragFinished(currentSticker);
            }
        }
        // The listener hears every up, after the icon or tap handling above.
        touchListener.onActionUp(this, event);
        mode = MODE_NONE;
        // The icon's hold ends with the gesture, while the sticker stays selected.
        currentIcon = null;
        invalidate();
    }

    /** Moves the sticker back so its centre stays inside the view (inside its padding with usePadding). */
    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        float left = usePadding ? getPaddingLeft() : 0;
        float top = usePadding ? getPaddingTop() : 0;
        float right = getWidth() - (usePadding ? getPaddingRight() : 0);
        float bottom = getHeight() - (usePadding ? getPaddingBottom() : 0);
        // With width 1000, no padding and the centre at x 1050, dx is -50 and the centre lands on
        // the right edge; a centre inside leaves dx 0.
        float dx = center.x < left ? left - center.x : (center.x > right ? right - center.x : 0);
        float dy = center.y < top ? top - center.y : (center.y > bottom ? bottom - center.y : 0);
        // Edits the live matrix, so it adds to the move just applied.
        sticker.getMatrix().postTranslate(dx, dy);
    }

    /** The zoom icon's drag: scales and turns the selected sticker about its centre so the corner follows the finger. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        PointF center = currentSticker.getMappedCenterPoint();
        float[] corners = currentSticker.getMappedBoundPoints();
        // The right-bottom corner (indices 6 and 7) is the one measured against the finger.
        float cornerDistance = (float) Math.hypot(corners[6] - center.x, corners[7] - center.y);
        float fingerDistance = (float) Math.hypot(event.getX() - center.x, event.getY() - center.y);
        // A zero distance would divide by zero or give an undefined angle, so the step is skipped.
        if (cornerDistance == 0 || fingerDistance == 0) {
            return;
        }
        float cornerAngle = (float) Math.toDegrees(Math.atan2(corners[7] - center.y, corners[6] - center.x));
        float fingerAngle = (float) Math.toDegrees(Math.atan2(event.getY() - center.y, event.getX() - center.x));
        // Applied on top of the current matrix each move: the corner 100 px from the centre and
        // the finger at 150 px gives 1.5, after which the corner is where the finger is, so the
        // next step starts near 1.
        float scale = fingerDistance / cornerDistance;
        currentSticker.getMatrix().postScale(scale, scale, center.x, center.y);
        currentSticker.getMatrix().postRotate(fingerAngle - cornerAngle, center.x, center.y);
        invalidate();
    }

    /** The flip icon: mirrors the selected sticker left to right. */
    public void flipCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        // Only the flag changes; how a flip is drawn is up to the sticker.
        currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(currentSticker);
        }
        invalidate();
    }

    @Nullable
    private CircleControlSticker findIcon(float x, float y) {
        // Icons only exist while they are drawn on a selected, shown sticker, so there is nothing
        // to hit otherwise.
        if (currentSticker == null || currentSticker.getHide() || !drawBorder) {
            return null;
        }
        float[] corners = currentSticker.getMappedBoundPoints();
        for (CircleControlSticker icon : icons) {
            placeIcon(icon, corners);
            // The hit circle spans the radius plus half the icon's larger side: radius 30 with a
            // 40x40 icon reaches 50 px from the corner.
            float reach = icon.getRadius() + Math.max(icon.getWidth(), icon.getHeight()) / 2f;
            if (Math.hypot(x - icon.getCenterX(), y - icon.getCenterY()) <= reach) {
                return icon;
            }
        }
        return null;
    }

    @Nullable
    private Sticker findSticker(float x, float y) {
        // Walked from the end because later stickers are drawn on top; the first hit is the
        // visible one.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (!sticker.getHide() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        // Spacing between pointers 0 and 1, used as the base and current lengths of a pinch.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Angle in degrees of the line from pointer 1 to pointer 0; only differences between two
        // readings are used.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    public void addSticker(@NonNull Sticker sticker) {
        addStickerAt(sticker, POSITION_CENTER);
    }

    /**
     * Adds the sticker on top, placed by position (callers give {@link #POSITION_CENTER}) and shrunk to
     * fit the view when larger, and selects it.
     */
    public void addStickerAt(@NonNull Sticker sticker, int position) {
        placeSticker(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private void placeSticker(Sticker sticker) {
        Matrix matrix = new Matrix();
        if (sticker.getWidth() > 0 && sticker.getHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Shrinks but never enlarges: a 2000x1000 sticker in a 1000x800 view gives min(0.5,
            // 0.8) = 0.5 and becomes 1000x500.
            float fit = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
            matrix.postScale(fit, fit);
            // Centres the scaled size: in that example the offset is (0, 150). With a zero size on
            // either side the sticker keeps the identity matrix, at the view's top-left.
            matrix.postTranslate((getWidth() - sticker.getWidth() * fit) / 2f, (getHeight() - sticker.getHeight() * fit) / 2f);
        }
        sticker.setMatrix(matrix);
    }

    /** Removes the selected sticker; false when none is selected. */
    public boolean removeCurrentSticker() {
        Sticker sticker = currentSticker;
        // False also when the selected sticker is not in this view's list.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        // Cleared before the listener runs, so it sees no selection.
        currentSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /** Puts the selected sticker back where and how it was added: centred, unturned, unflipped. */
    public void resetCurrentSticker() {
        if (currentSticker == null) {
            return;
        }
        // Placement uses the view's size now, which may differ from when the sticker was added.
        placeSticker(currentSticker);
        currentSticker.setFlippedHorizontally(false);
        currentSticker.setFlippedVertically(false);
        invalidate();
    }

    public void translateSticker(@NonNull Sticker sticker, float dx, float dy) {
        sticker.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    /** Scales about the sticker's centre, which stays in place. */
    public void scaleSticker(@NonNull Sticker sticker, float scaleX, float scaleY) {
        PointF center = sticker.getMappedCenterPoint();
        sticker.getMatrix().postScale(scaleX, scaleY, center.x, center.y);
        invalidate();
    }

    /** Turns by degrees about the sticker's centre. */
    public void rotateSticker(@NonNull Sticker sticker, float degrees) {
        PointF center = sticker.getMappedCenterPoint();
        sticker.getMatrix().postRotate(degrees, center.x, center.y);
        invalidate();
    }

    @NonNull
    public PointF getStickerCenter(@NonNull Sticker sticker) {
        return sticker.getMappedCenterPoint();
    }

    @NonNull
    public List<Sticker> getStickers() {
        // A read-only view of the live list, so it reflects later adds and removes.
        return Collections.unmodifiableList(stickers);
    }

    @Nullable
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setCurrentSticker(@Nullable Sticker sticker) {
        currentSticker = sticker;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** The selected sticker when it is a text, else null. */
    @Nullable
    public TextSticker getCurrentTextSticker() {
        return currentSticker instanceof TextSticker ? (TextSticker) currentSticker : null;
    }

    /** Redraws a sticker whose content (text, font, size) has just changed. */
    public void updateSticker(@NonNull Sticker sticker, boolean redraw) {
        // A sticker that does not belong to this view causes no redraw.
        if (redraw && stickers.contains(sticker)) {
            invalidate();
        }
    }

    /** Sizes the selected text to the style panel's size value (a text starts at TextSticker.DEFAULT_ZOOM_VALUE), about its centre. */
    public void zoomCurrentText(float zoom) {
        TextSticker sticker = getCurrentTextSticker();
        // A zoom value of 0 or less would make the factor undefined, so nothing changes.
        if (sticker == null || sticker.getZoomValue() <= 0) {
            return;
        }
        // The factor is relative to the stored value: going from 20 to 30 scales by 1.5, so the
        // stored value must be updated only after scaling.
        float factor = zoom / sticker.getZoomValue();
        scaleSticker(sticker, factor, factor);
        sticker.setZoomValue(zoom);
    }

    /** Whether the text keyboard is open over the view. */
    public void setInputEdit(boolean inputEdit) {
        this.inputEdit = inputEdit;
    }

    public boolean isInputEdit() {
        return inputEdit;
    }

    /** Whether a text is being added (its editor is open). */
    public void setIsAdding(boolean adding) {
        this.adding = adding;
    }

    public boolean isAdding() {
        return adding;
    }

    public void setIcons(@NonNull List<CircleControlSticker> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    /**
     * Locked also hides the border and icons and hands touches to FrameLayout's own handling.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Checked only during one-finger drags; two-finger and icon gestures are not held inside the
     * area.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setUsePadding(boolean usePadding) {
        this.usePadding = usePadding;
    }

    @Nullable
    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(@Nullable OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public void setOnSizeChangedListener(@Nullable OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerTouchedUp(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight);
    }
}
