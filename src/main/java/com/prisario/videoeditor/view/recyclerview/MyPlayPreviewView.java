package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.NumberUtils;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

/**
 * The view is its own gesture listener; onTouchEvent runs its handle and seek logic first and then
 * feeds the detector, so onScroll and onFling move the strip only for events that a handle drag
 * did not return on early.
 */
public class MyPlayPreviewView extends View implements GestureDetector.OnGestureListener {

    /**
     * Ranges in insertion order; indices into this list are what the listeners receive, and
     * rectCount is kept equal to its size, so a newly appended range's index is rectCount before
     * the increment.
     */
    private ArrayList<MyRectF> rects = new ArrayList<>();
    /**
     * Times are in milliseconds, as the /1000 second conversions elsewhere show; startTime is
     * refreshed by each onDraw from the cursor offset and endTime is set to totalTime by
     * setTotalTime, and both feed the two time labels.
     */
    private long startTime, endTime, totalTime, progress = 0;
    private Context context;
    private Rect previewRect;
    private Paint linePaint, textPaint, rectPaint;
    private OverScroller scroller;
    /**
     * totalScrollX is the touch-scroll offset in pixels; adding scroller.getCurrX() gives
     * currentX, the strip's offset from the cursor that onDraw uses, running from 0 at the strip
     * start down to maxLeftScroll, which equals -previewLength.
     */
    private float totalScrollX = 0, maxLeftScroll, currentX;
    /**
     * cursorX is the view centre set in onSizeChanged and marks the playhead; onDraw borrows it as
     * a running x while laying out thumbnails and then restores it. previewLength is the strip's
     * full pixel length, 45dp per thumbnail.
     */
    private int viewWidth, viewHeight, previewLength, rectPaddingY, rectColor, selectRectColor, handleWidth, cursorX, halfViewWidth, strokeWidth;
    /**
     * Created in a field initializer, which runs after View's constructor returns, so getContext()
     * already has the context.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), this);
    private Drawable leftHandleDrawable, rightHandleDrawable;
    /**
     * The two drag flags are set on ACTION_DOWN over a handle and cleared on ACTION_UP; while
     * either is set, updateProgress ignores playback and computeScroll keeps the current
     * selection. addingMusic is true while a range grows with the cursor.
     */
    private boolean draggingLeftHandle, draggingRightHandle, addingMusic;
    private float leftDragDeltaX, rightDragDeltaX;
    private Rect leftHandleRect, rightHandleRect;
    //点击的点，手指  lastTouchX记录最后点击位置
    private float lastTouchX, lastTouchY;
    /**
     * mode 0 is the music mode: only there do handle drags check for overlap with other ranges and
     * does updateCanAutoAdd do anything. It starts at 1, and addMusicRect and restartAddMusic
     * switch it to 0.
     */
    private int rectCount = 0, mode = 1;
    /**
     * The range being grown or edited; the overlap checks compare it with every rect except the
     * one at selectedIndex, so it must be that rect, which canStartHandleDrag and findSelectedRect
     * keep in step in mode 0.
     */
    private MyRectF currentRect;
    private List<Bitmap> bitmaps;
    private Rect bitmapDestRect;
    private float targetScrollX;
    private float progressDistance;
    /**
     * Extra pixels on each side of a handle's drawn box that still count as touching it (20dp).
     */
    private final int hitSlop;

    private AddMusicFinishListener addMusicFinishListener;
    public ProgressListener progressListener;
    private ScrollToRecListener scrollToRecListener;
    private AddRecInfoListener addRecInfoListener;
    /**
     * progressSynced means playback drives the strip through targetScrollX; a touch on the preview
     * clears it, so scrolling takes over until the next updateProgress. seekingProgress is set by
     * isTouchingPreview and makes onDraw ignore targetScrollX.
     */
    private boolean progressSynced = false, seekingProgress;
    Rect canvasClipRect = new Rect();
    int bitmapWidth = 0;
    /**
     * Set while a handle drag has pushed the selected range near a view edge and the strip
     * auto-scrolls 20px per move event; onDraw then keeps the range's right edge where it was
     * (right handle) or leaves out the selection colour (left handle).
     */
    private boolean overscrollLeft = false, overscrollRight = false;
    /**
     * Results of the overlap checks; a false value makes that drag direction stop at the next move
     * event. They keep their last value when there is no other range to compare against.
     */
    boolean canAutoAdd = true, canDragLeftHandleRight = true, canDragLeftHandleLeft = true, canDragRightHandleRight = true;

    public boolean getAddMusic() {
        return addingMusic;
    }

    public int getBitmapSize() {
        if (bitmaps == null) return 0;
        return bitmaps.size();
    }

    public void setOnAddMusicFinishListener(AddMusicFinishListener addMusicFinishListener) {
        this.addMusicFinishListener = addMusicFinishListener;
    }

    /**
     * Closes the growing range and gives it the width from its start to the strip end
     * (previewLength + positionX, with positionX negative; -270 on a 1350px strip gives 1080),
     * then selects it. Unlike endAddMusic, it notifies the listener even when nothing was being
     * added, and it converts only the first range still flagged as adding.
     */
    public void finishAddMusic() {

        if (addMusicFinishListener != null) {
            addMusicFinishListener.onAddMusicFinish(true);
        }
        addingMusic = false;
        progressSynced = false;
        for (int i = 0; i < rects.size(); i++) {
            MyRectF rect = rects.get(i);
            if (rect.isAddingMusic()) {
                rect.setAddingMusic(false);
                float ractwidth = previewLength + rect.getPositionX();
                rect.setRectWidth(ractwidth);
                selectedIndex = i;
                break;
            }
        }
        invalidate();

    }

    /**
     * Stops a growing range but keeps the width onDraw last gave it (right - left), so it ends at
     * the cursor. Does nothing unless addingMusic is set. moveCursor shifts cursorX one pixel
     * right; onDraw returns it to the view centre after drawing the thumbnails.
     */
    public void endAddMusic(boolean select, boolean moveCursor) {
        if (addingMusic) {
            if (addMusicFinishListener != null) {
                addMusicFinishListener.onAddMusicFinish(select);
            }
            addingMusic = false;
            progressSynced = false;
            for (int i = 0; i < rects.size(); i++) {
                MyRectF rect = rects.get(i);
                if (rect.isAddingMusic()) {
                    rect.setAddingMusic(false);
                }
            }
            if (moveCursor) {
                cursorX++;
            }
            invalidate();
            return;
        }
    }

    /**
     * Rebuilds a finished range from times in milliseconds: the start pixel is positionX /
     * totalTime * previewLength and the width spans to scrollerStartTime. Example: totalTime
     * 10000, previewLength 1350, positionX 2000 and scrollerStartTime 3500 give positionX -270 and
     * width 202.5; the width is capped at the strip left after the start, 1080 here.
     */
    public void restartAddMusic(Long positionX, long scrollerStartTime) {
        addingMusic = false;
        MyRectF rect = new MyRectF();
        float leftX = 0;
        float rectWidth = NumberUtils.divide(scrollerStartTime - positionX, totalTime) * previewLength;
        leftX = NumberUtils.divide(positionX, totalTime) * previewLength;

        AppLog.logDebug("reStartAddMusicRec", "leftX==" + leftX + ", mMaxLeftScrollDis==" + maxLeftScroll + ", length==" + rectWidth + ", previewLength==" + previewLength);
        rect.setPositionX(-leftX);
        rect.setRectWidth(rectWidth > -leftX - maxLeftScroll ? -leftX - maxLeftScroll : rectWidth);
        rect.setScreenX(ScreenUtils.getScreenWidth(context) / 2);
        rect.setAddingMusic(false);
        setMode(0);
        rects.add(rect);
        rectCount++;
        invalidate();
    }

    // Moves the rect at index to the given start time and resizes it to end at endTime.
    public void updateRectTime(int index, long newStartTime, long newEndTime) {
        // -1 and indices past the end are ignored. The start moves by the pixel length of the time
        // difference: an earlier start raises positionX toward 0 and a later one lowers it.
        // Example: totalTime 10000, previewLength 1350, start 2000 to 1000 moves positionX from
        // -270 to -135, and the width becomes (newEnd - newStart) scaled the same way.
        if (index != -1 && index < rects.size()) {
            long oldStartTime = getRectStartTime(index);
            MyRectF rect = rects.get(index);
            addingMusic = false;
            float leftLength = Math.abs(NumberUtils.divide(newStartTime - oldStartTime, totalTime) * previewLength);
            if (oldStartTime > newStartTime) {
                rect.setPositionX(rect.getPositionX() + leftLength);
            } else if (oldStartTime < newStartTime) {
                rect.setPositionX(rect.getPositionX() - leftLength);
            }
            float rightLength = NumberUtils.divide(newEndTime - newStartTime, totalTime) * previewLength;
            rect.setRectWidth(rightLength);
            AppLog.logDebug("as;lkdasda", "leftLength====" + leftLength + ", rightLength==" + rightLength + ", starTime==" + newStartTime + ", oldStartTime==" + oldStartTime + ", endTime==" + newEndTime + ", totalTime==" + totalTime + ", previewLength==" + previewLength + ", getScreen_leftX===" + rect.getPositionX());
            invalidate();
        }
    }

    /**
     * Callbacks for seeking and handle edits; all times are milliseconds derived from pixel
     * offsets. onRectLeftChanged gets a start and an end time, while onRectRightChanged gets only
     * the end time.
     */
    public interface ProgressListener {
        void onSeekProgress(long progress);

        void onSeekEnd(long progress);

        void onPreviewTouched();

        void onRectLeftChanged(int index, long newStartTime, long newEndTime);

        void onRectRightChanged(int index, long newEndTime);
    }

    /**
     * Fired by finishAddMusic with true and by endAddMusic with its select argument.
     */
    public interface AddMusicFinishListener {
        void onAddMusicFinish(boolean result);
    }

    /**
     * Called from onScroll and from every computeScroll, with true and the range's index when the
     * cursor is inside a range, otherwise false and -1.
     */
    public interface ScrollToRecListener {
        void onScrollToRect(boolean rectis, int position);
    }

    /**
     * Fired after addRectAtTime, addRectByDuration or addRangeRect appends a range, with its
     * index, start time and end time.
     */
    public interface AddRecInfoListener {
        void onRectAdded(int index, long startTime, long endTime);
    }

    public void setAddRecInfoListener(AddRecInfoListener addRecInfoListener) {
        this.addRecInfoListener = addRecInfoListener;
    }

    public void setOnSeekToProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setScrollToRecListener(ScrollToRecListener listener) {
        this.scrollToRecListener = listener;
    }

    public MyPlayPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * strokeWidth must be set before initView, which hands it to linePaint.
     */
    public MyPlayPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        strokeWidth = DensityUtils.dp2px(context, 2);
        initView(attrs, defStyleAttr);
        hitSlop = DensityUtils.dp2px(getContext(), 20);
    }

    /**
     * The handle boxes come from the last onDraw in view coordinates; x widens them by hitSlop on
     * both sides, while y must fall inside the box. Until a handle has been drawn, the boxes are
     * empty.
     */
    private boolean isInLeftHandle(float x, float y) {
        return x >= leftHandleRect.left - hitSlop && x <= leftHandleRect.right + hitSlop && y > leftHandleRect.top && y <= leftHandleRect.bottom;
    }

    private boolean isInRightHandle(float x, float y) {
        return x >= rightHandleRect.left - hitSlop && x <= rightHandleRect.right + hitSlop &&
                y > rightHandleRect.top && y <= rightHandleRect.bottom;
    }

    /**
     * Time at currentRect's start: |positionX| / previewLength * totalTime. Example: positionX
     * -270, previewLength 1350 and totalTime 10000 give 2000.
     */
    private long calcCurrentLeftTime() {
        float currentLeftLength = Math.abs(currentRect.getPositionX());
        long currentRectLeftTime = (long) (NumberUtils.divide(currentLeftLength, previewLength) * totalTime);
        AppLog.logDebug("caculateLeftProgress", "totalTime==" + totalTime);
        return currentRectLeftTime;
    }

    /**
     * Returns the time at currentRect's right edge, not its length: positionX is negative, so
     * |positionX - rectWidth| is the start offset plus the width. With positionX -270 and width
     * 135 (previewLength 1350, totalTime 10000), it gives 3000.
     */
    private long calcCurrentDuration() {
        float currentLeftLength = Math.abs(currentRect.getPositionX() - currentRect.getRectWidth());
        long currentRectDuration = (long) (NumberUtils.divide(currentLeftLength, previewLength) * totalTime);
        return currentRectDuration;
    }

    /**
     * Start time of the range at index, from its positionX, scaled the same way as
     * calcCurrentLeftTime.
     */
    private long calcRectStartTime(int index) {
        float length = Math.abs(rects.get(index).getPositionX());
        long rectStartTime = (long) (NumberUtils.divide(length, previewLength) * totalTime);
        AppLog.logDebug("caculateLeftProgress", "totalTime==" + totalTime);
        return rectStartTime;
    }

    /**
     * Time under the cursor, taken from currentX as last resolved by onDraw.
     */
    private long calcProgressTime() {
        return (long) (NumberUtils.divide(-currentX, previewLength) * totalTime);
    }

    /**
     * Time at the right edge of the range at index (start offset plus width); this is the value
     * stored as endTime and sent to listeners as the end time.
     */
    private long calcRectDuration(int index) {
        MyRectF rectF = rects.get(index);
        float length = Math.abs(rectF.getPositionX() - rectF.getRectWidth());
        long rectdura = (long) (NumberUtils.divide(length, previewLength) * totalTime);
        return rectdura;
    }

    /**
     * In mode 0, while a range is growing, clears canAutoAdd when the growing range's end time
     * lies between 20ms before another range's start and 20ms before that range's end. For another
     * range from 3000 to 5000, growth stops once the end reaches 2980. If the growing range is the
     * only one, the flag stays true; outside mode 0 it is left unchanged.
     */
    private void updateCanAutoAdd() {
        if (mode == 0) {
            canAutoAdd = true;
            if (addingMusic) {
                boolean can = false;
                if (rects.size() == 1) {
                    return;
                }
                for (int i = 0; i < rects.size(); i++) {
                    MyRectF rectF = rects.get(i);
                    if (rectF.isAddingMusic()) continue;
                    long rectStartime = calcRectStartTime(i);
                    long rectDura = calcRectDuration(i);
                    // The other range's cached times are refreshed on every pass, because
                    // scrolling and drags change positions after they were stored.
                    rectF.setStartTime(rectStartime);
                    rectF.setEndime(rectDura);
                    currentRect.setEndime(calcCurrentDuration());

                    // The 20 is in milliseconds, since both sides of each comparison are times.
                    if (currentRect.endTime >= rectF.startTime - 20 && currentRect.endTime <= rectF.endTime - 20) {
                        can = false;
                        canAutoAdd = can;
                        break;
                    } else {
                        can = true;
                        canAutoAdd = can;
                        AppLog.logDebug("caculatetilme", "rect.startTime===" + rectF.startTime + ", rect.endTime==" + rectF.endTime);
                    }
                }

            } else return;
        }
    }

    /**
     * Blocks extending the selected range to the right once it starts before another range and its
     * end comes within 20ms of that range's start. Only positive deltas are checked; otherwise the
     * flag keeps its value.
     */
    private void checkRightDragOverlap(float dx) {
        float delta = dx;
        if (delta > 0) {    //向右拉动，加长
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF rectF = rects.get(i);
                long rectStartime = calcRectStartTime(i);
                long rectDura = calcRectDuration(i);
                rectF.setStartTime(rectStartime);
                rectF.setEndime(rectDura);
                currentRect.setStartTime(calcCurrentLeftTime());
                currentRect.setEndime(calcCurrentDuration());
                if (currentRect.startTime < rectF.startTime && currentRect.endTime >= rectF.startTime - 20) {
                    canDragRightHandleRight = false;
                    break;
                } else canDragRightHandleRight = true;
            }
        }
    }

    /**
     * A left-handle drag slides the whole range, so a rightward move is blocked when its end
     * enters another range's window (start - 20 to end - 20 ms), and a leftward move is blocked
     * when its start enters start - 20 to end + 20 ms.
     */
    private void checkLeftDragOverlap(float dx) {
        float delta = dx;
        if (delta > 0) { // 向右拉动，变短
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF rectF = rects.get(i);
                long rectStartime = calcRectStartTime(i);
                long rectDura = calcRectDuration(i);
                rectF.setStartTime(rectStartime);
                rectF.setEndime(rectDura);
                currentRect.setEndime(calcCurrentDuration());
                if (currentRect.endTime >= rectF.startTime - 20 && currentRect.endTime <= rectF.endTime - 20) {
                    canDragLeftHandleRight = false;
                    break;
                } else canDragLeftHandleRight = true;
            }
        } else if (delta < 0) { // 向左拉动，加长
            for (int i = 0; i < rects.size(); i++) {
                if (i == selectedIndex) continue;
                MyRectF rectF = rects.get(i);
                long rectStartime = calcRectStartTime(i);
                long rectDura = calcRectDuration(i);
                rectF.setStartTime(rectStartime);
                rectF.setEndime(rectDura);
                currentRect.setStartTime(calcCurrentLeftTime());
                if (currentRect.startTime >= rectF.startTime - 20 && currentRect.startTime <= rectF.endTime + 20) {
                    canDragLeftHandleLeft = false;
                    break;
                } else canDragLeftHandleLeft = true;
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Called with the playback position in milliseconds. The position is stored and progressSynced
     * is set even when totalTime is 0 or a drag or seek is active, and in those cases the strip
     * does not move. Otherwise it may first end a growing range that reached another one, then
     * sets targetScrollX for onDraw: progress 2500 of 10000 with previewLength 1350 gives -337.5.
     */
    public void updateProgress(int position) {
        progress = position;
        progressSynced = true;
        AppLog.logDebug("papapap", "progress===" + progress + ", totaltime==" + totalTime);
        if (totalTime == 0) return;
        if (draggingLeftHandle || draggingRightHandle || seekingProgress) return;
        updateCanAutoAdd();
        AppLog.logDebug("updateProgress", "progress===" + progress + ", canAutoAdd==" + canAutoAdd);
        if (addingMusic && !canAutoAdd) {
            endAddMusic(true, false);
            return;
        }
        float percent = NumberUtils.divide(progress, totalTime);
        progressDistance = percent * previewLength;
        targetScrollX = -progressDistance;
        AppLog.logDebug("ssssss", "progressDistance==" + progressDistance + ", mTotalScrollX==" + totalScrollX);
        postInvalidate();
    }

    /**
     * Starts a range at the cursor without setting its width, because onDraw stretches an adding
     * range's right edge to screenX on every frame, so the range grows as playback scrolls the
     * strip. onDraw also keeps currentX from moving back past this range's start.
     */
    public void addMusicRect() {
        addingMusic = true;
        MyRectF rect = new MyRectF();
        rect.setPositionX(currentX);
        rect.setScreenX(ScreenUtils.getScreenWidth(context) / 2);
        rect.setAddingMusic(true);
        currentRect = rect;
        setMode(0);
        rects.add(rect);
        rectCount++;
        postInvalidate();
    }

    /**
     * Appends a range starting at the cursor. Its pixel length is targetMillis scaled to the
     * strip, cut to the distance between the cursor and any existing range's start and to the
     * strip left after the cursor. Example: previewLength 1350, totalTime 10000, currentX -270 and
     * targetMillis 3000 give 405px; a range starting at -540 cuts it to 270.
     */
    public void addRectAtTime(long targetMillis) {
        MyRectF newRect = new MyRectF();
        newRect.setPositionX(currentX);
        newRect.setScreenX(ScreenUtils.getScreenWidth(context) / 2);
        float rectRightTime = NumberUtils.divide(targetMillis, totalTime) * previewLength;
        for (int i = 0; i < rects.size(); i++) {
            MyRectF myRect = rects.get(i);
            // Fills in cached times on ranges that have none yet; the length limit below uses
            // positions only.
            if (myRect.startTime == 0 || myRect.endTime == 0) {
                myRect.setStartTime(calcRectStartTime(i));
                myRect.setEndime(calcRectDuration(i));
            }
            // Because of Math.abs, ranges before the cursor limit the length just as those after
            // it do.
            float minRight = Math.min(rectRightTime, Math.abs(myRect.getPositionX() - currentX));
            rectRightTime = minRight;
        }
        if (rectRightTime > previewLength - Math.abs(currentX)) {
            rectRightTime = previewLength - Math.abs(currentX);
        }
        newRect.setRectWidth(rectRightTime);
        currentRect = newRect;
        rects.add(newRect);

        if (addRecInfoListener != null) {
            // rectCount equals the new range's index here because it matched rects.size() before
            // the add.
            addRecInfoListener.onRectAdded(rectCount, calcRectStartTime(rectCount), calcRectDuration(rectCount));
        }

        rectCount = rectCount + 1;
        postInvalidate();
    }

    /**
     * The width comes straight from the duration at 45dp per second, the same scale as one
     * thumbnail per second in addFrames, and is capped at the strip left after the cursor. Example
     * with 45dp = 135px: 2500ms gives 337.5px.
     */
    public void addRectByDuration(long duration) {
        addingMusic = false;
        float rectWid = (duration / 1000f) * DensityUtils.dp2px(context, 45);
        float rectPxLength = rectWid;
        // The width is capped at the remaining strip length; the check is skipped at the end of
        // the strip, where currentX is maxLeftScroll.
        if (rectPxLength > currentX - maxLeftScroll && currentX != maxLeftScroll) {
            rectPxLength = currentX - maxLeftScroll;
        }
        MyRectF rect = new MyRectF();
        rect.setRectWidth(rectPxLength);
        rect.setScreenX(ScreenUtils.getScreenWidth(context) / 2);
        rect.setPositionX(currentX);
        // The screen box is set now rather than at the next onDraw, so the selection search below
        // already sees it; with positionX equal to currentX, the left edge lands on screenX.
        rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rectPaddingY, rect.getScreenX() + currentX - rect.getPositionX() + rect.getRectWidth(), viewHeight - rectPaddingY);
        rects.add(rect);

        if (addRecInfoListener != null) {
            addRecInfoListener.onRectAdded(rectCount, calcRectStartTime(rectCount), calcRectDuration(rectCount));
        }

        rectCount = rectCount + 1;
        updateShowHideIndices();
        // Starting the search at the new range makes findSelectedRect test it first and select it
        // when the cursor is inside.
        searchStartIndex = rects.size() - 1;
        pendingSelection = false;
        inRect = findSelectedRect();
        postInvalidate();
    }

    public int getCurrentRectPosition() {
        return selectedIndex;
    }

    /**
     * Appends a range for the given times. A start beyond totalTime adds nothing, and an end
     * beyond it is clipped to totalTime. Example: totalTime 10000 and previewLength 1350 turn 8000
     * to 12000 into 8000 to 10000, with leftX 1080, positionX -1080 and width 270, which also
     * equals the strip left after the start.
     */
    public void addRangeRect(long startTime, long endTime) {
        addingMusic = false;
        if (startTime > totalTime) return;
        else if (endTime > totalTime && startTime < totalTime) {
            endTime = totalTime;
        }

        float rectPxLength = NumberUtils.divide((endTime - startTime), totalTime) * previewLength;

        // The strip length left after the range start bounds the width; longer ranges are cut to
        // it.
        float remainingLength = -NumberUtils.divide(startTime, totalTime) * previewLength - maxLeftScroll;
        if (rectPxLength > remainingLength) {
            rectPxLength = remainingLength;
        }
        MyRectF rect = new MyRectF();
        rect.setRectWidth(rectPxLength);

        float leftX = NumberUtils.divide(startTime, totalTime) * previewLength;
        AppLog.logDebug("MyPlayPreviewView", "leftX===" + leftX + ", length==" + rectPxLength + ", totalTime=" + totalTime + ", previewLength==" + previewLength + ", endTime=" + endTime + ", startTime=" + startTime);
        rect.setPositionX(-leftX);
        rect.setScreenX(ScreenUtils.getScreenWidth(context) / 2);
        LogUtils.log("MyPlayPreviewView", "myRectF:" + rect.toString());
        rects.add(rect);

        if (addRecInfoListener != null) {
            addRecInfoListener.onRectAdded(rectCount, calcRectStartTime(rectCount), calcRectDuration(rectCount));
        }

        rectCount = rectCount + 1;
        postInvalidate();
    }

    /**
     * Index of the range under the cursor, or -1; set by findSelectedRect, selectRect and
     * canStartHandleDrag, and read by the drag and draw code as the range being edited.
     */
    private int selectedIndex = -1;
    /**
     * Whether the cursor was inside a range at the last check; handles and the selection colour
     * are drawn only while it is true.
     */
    private boolean inRect = false;

    /**
     * Where findSelectedRect's scan begins; a miss resets it to 0, so ranges before it are reached
     * only on a later call.
     */
    private int searchStartIndex = 0;

    /**
     * Tests the cursor against each range's screen box as last drawn by onDraw. A pending
     * selection from selectRect is kept while the cursor stays inside it; otherwise the scan takes
     * the first range from searchStartIndex that contains the cursor. Nothing counts as selected
     * while a range is being added, though selectedIndex keeps its value then.
     */
    private boolean findSelectedRect() {
        if (rects.isEmpty()) {
            selectedIndex = -1;
            return false;
        }

        if (addingMusic) {
            return false;
        }

        if (pendingSelection) {
            if (selectedIndex >= 0 && selectedIndex < rects.size()) {
                RectF current = rects.get(selectedIndex);
                if (cursorX >= current.left && cursorX <= current.right) {
                    if (mode == 0) currentRect = rects.get(selectedIndex);
                    return true;
                }
            }
            pendingSelection = false;
        }
        // Each miss clears selectedIndex, so after a full miss it is -1.
        for (int i = searchStartIndex; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            AppLog.logDebug("MyPlayPreviewView", "rect.left=" + rect.left + ", startX==" + cursorX + ",rect.right===" + rect.right);
            if (cursorX >= rect.left && cursorX <= rect.right) {
                selectedIndex = i;
                if (mode == 0) currentRect = rects.get(i);
                searchStartIndex = i;
                return true;
            } else {
                selectedIndex = -1;
                searchStartIndex = 0;
            }
        }

        return false;
    }

    /**
     * Set by selectRect and cleared once the cursor leaves that range.
     */
    boolean pendingSelection = false;
    /**
     * When set, computeScroll stops rechecking the selection; only onScroll clears it, so an index
     * given to selectRect survives redraws until the user scrolls.
     */
    private boolean skipRecheck = false;

    /**
     * Selects a range chosen from outside the view; findSelectedRect keeps it while the cursor
     * lies inside its drawn box.
     */
    public void selectRect(int index, boolean skipNext) {
        pendingSelection = true;
        selectedIndex = index;
        skipRecheck = skipNext;
        invalidate();  // forces onDraw → canvas.drawRect() on new screen position
    }

    /**
     * Stores the caller's list itself, so later edits here appear in it too; rectCount follows its
     * size.
     */
    public void setRectData(ArrayList<MyRectF> data) {
        this.rects = data;
        rectCount = data == null ? 0 : data.size();
    }

    public ArrayList<MyRectF> getSelectRect() {
        return rects;
    }

    /**
     * Removes by index and clears the selection; rectCount drops by one to stay equal to the list
     * size. inRect is left as it was until the next check.
     */
    public void removeRect(int num) {
        Log.d("rectNum", "rectNum=" + num + ", size===" + rects.size());
        if (num >= 0 && num < rects.size()) {
            rects.remove(num);
            findSelectedRect();
            selectedIndex = -1;
            rectCount--;
            searchStartIndex = 0;
            invalidate();
        }
    }

    /**
     * End time from the range's right edge (-positionX + rectWidth), capped at totalTime; returns
     * 0 for -1 or an index past the end.
     */
    public long getRectEndTime(int index) {
        if (index >= rects.size() || index == -1) return 0;
        MyRectF myRectF = rects.get(index);
        float scrRight = -myRectF.getPositionX() + myRectF.getRectWidth();
        long endTime = (long) (NumberUtils.divide(scrRight, previewLength) * totalTime);
        return endTime <= totalTime ? endTime : totalTime;
    }

    /**
     * Start time from -positionX; returns 0 for -1 or an index past the end.
     */
    public long getRectStartTime(int index) {
        if (index >= rects.size() || index == -1) return 0;
        MyRectF myRectF = rects.get(index);
        return (long) (NumberUtils.divide(-myRectF.getPositionX(), previewLength) * totalTime);
    }

    /**
     * Indices of the ranges whose last drawn box contains the cursor, and of those whose box does
     * not, rebuilt by updateShowHideIndices; the getters return these same lists.
     */
    private List<Integer> mShowInteger = new ArrayList<>();
    private List<Integer> mHideInteger = new ArrayList<>();

    /**
     * With no ranges it returns before clearing, so both lists keep their old contents; null
     * entries go into neither list.
     */
    private void updateShowHideIndices() {
        if (rects.isEmpty()) return;
        mShowInteger.clear();
        mHideInteger.clear();
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            if (rect != null) {
                AppLog.logDebug("checkContaintRcet", "checkContaintRcet===" + rects.size() + ", startX==" + cursorX + ", rect.left==" + rect.left + ", rect.right===" + rect.right);
                if (cursorX < rect.left || cursorX > rect.right) {
                    mHideInteger.add(i);
                    AppLog.logDebug("checkContaintRcet", "checkContaintRcet---mHideInteger==" + mHideInteger.size());
                } else {
                    mShowInteger.add(i);
                    AppLog.logDebug("checkContaintRcet", "checkContaintRcet---mShowInteger==" + mShowInteger.size());
                }
            }
        }
    }

    public List<Integer> getShowInteger() {
        return mShowInteger;
    }

    public List<Integer> getHideInteger() {
        return mHideInteger;
    }

    /**
     * Decides whether a touch lands on the visible part of the strip and stores the answer in
     * seekingProgress. Each branch picks the horizontal span from where the strip's start and end
     * sit relative to the view edges, judged from totalScrollX alone, without the fling offset; y
     * must lie between the top and bottom padding. If no branch matches, seekingProgress keeps its
     * earlier value.
     */
    private boolean isTouchingPreview(float touchX, float touchY) {

        // The strip covers the whole width here: its start is at or left of x 0 and its end is
        // past the right edge, so any x inside the view counts.
        if (totalScrollX <= -cursorX && -totalScrollX < -maxLeftScroll - cursorX) {
            if (touchX > 0 && touchX < viewWidth && touchY > rectPaddingY && touchY < viewHeight - rectPaddingY) {
                seekingProgress = true;
            } else seekingProgress = false;
        } else if (totalScrollX > -cursorX && -totalScrollX < -maxLeftScroll - cursorX) {
            if (touchX > -totalScrollX && touchX < viewWidth && touchY > rectPaddingY && touchY < viewHeight - rectPaddingY) {
                seekingProgress = true;
            } else seekingProgress = false;
        } else if (totalScrollX <= -cursorX && -totalScrollX > -maxLeftScroll - cursorX) {
            if (touchX > 0 && touchX < totalScrollX - maxLeftScroll + cursorX && touchY > rectPaddingY && touchY < viewHeight - rectPaddingY) {
                seekingProgress = true;
            } else seekingProgress = false;
        } else if (-maxLeftScroll < viewWidth) {
            if (touchX > totalScrollX + cursorX && touchX < cursorX - totalScrollX && touchY > rectPaddingY && touchY < viewHeight - rectPaddingY) {
                seekingProgress = true;
            } else seekingProgress = false;
        }
        return seekingProgress;
    }

    /**
     * Based on View's own scrollX compared with previewLength; the strip offset used for drawing
     * lives in totalScrollX and the scroller instead.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) return previewLength - getScrollX() > 0;
        return getScrollX() > 0;
    }


    /**
     * Reads the two range colours from the styleable by index (0 normal, 1 selected), falling back
     * to app colours, and sizes everything in dp: 24dp vertical padding and 16dp handles.
     */
    private void initView(AttributeSet attrs, int defstyleattr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyPlayPreviewView);
        rectColor = typedArray.getColor(0, getResources().getColor(R.color.rect_color));
        selectRectColor = typedArray.getColor(1, getResources().getColor(R.color.select_rect_color));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.WHITE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 10f));
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStrokeWidth(3);
        rectPaint.setColor(rectColor);
        rectPaddingY = DensityUtils.dp2px(getContext(), 24);
        handleWidth = DensityUtils.dp2px(getContext(), 16);
        previewRect = new Rect();
        leftHandleDrawable = getResources().getDrawable(R.mipmap.left);
        rightHandleDrawable = getResources().getDrawable(R.mipmap.cut_right);
        leftHandleRect = new Rect();
        rightHandleRect = new Rect();
        startTime = 0;
        endTime = 0;
        // The scroller only supplies fling offsets; onDraw adds getCurrX() to totalScrollX.
        scroller = new OverScroller(getContext(), new FastOutLinearInInterpolator());
        // Each thumbnail is drawn 45dp wide, the same unit that setBitmapDatas multiplies by the
        // bitmap count.
        bitmapWidth = DensityUtils.dp2px(context, 45);
        bitmapDestRect = new Rect();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppLog.logDebug("MyPlayPreviewView", "onFling");
        flingScroll((int) velocityX);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    /**
     * Restarts from the scroller's current X, so fling offsets build on each other within
     * maxLeftScroll..0; onDraw adds this X to totalScrollX and clamps the sum, so these bounds
     * apply to the fling part alone.
     */
    private void flingScroll(int velocityX) {
        scroller.forceFinished(true);
        scroller.fling(scroller.getCurrX(), 0, velocityX, 0, (int) maxLeftScroll, 0, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppLog.logDebug("MyPlayPreviewView", "onScroll");
        float distance = -distanceX;
        totalScrollX += distance;
        AppLog.logDebug("MyPlayPreviewView", "mTotalScrollX==" + totalScrollX +
                ", distance ==" + distanceX + ", mScroller.getCurrX()===" + scroller.getCurrX());
        inRect = findSelectedRect();
        skipRecheck = false;
        if (scrollToRecListener != null) {
            if (inRect) scrollToRecListener.onScrollToRect(true, selectedIndex);
            else scrollToRecListener.onScrollToRect(false, -1);
        }
        updateShowHideIndices();
        AppLog.logDebug("isIN????", "IN===" + inRect);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The playhead sits at the view centre; halfViewWidth takes viewWidth from onMeasure,
        // while cursorX uses the new width w.
        halfViewWidth = viewWidth / 2;
        cursorX = w / 2;
        AppLog.logDebug("dka", "w=====" + w + ", h =" + h);
        previewRect.set(0, rectPaddingY, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame resolves currentX, draws the thumbnails, the two time labels and every range
        // at its new screen position, then the selected range's handles and the centre cursor
        // line. Nothing is drawn until the view is measured and thumbnails and previewLength are
        // available.
        if (this.viewWidth == 0 || this.viewHeight == 0)
            return;  // layout not done
        if (bitmaps == null || bitmaps.isEmpty()) return;
        if (previewLength == 0) return;
        canvasClipRect.set(0, 0, viewWidth, viewHeight);
        canvas.clipRect(canvasClipRect);

        // Playback mode: currentX is the target clamped to the strip end, and totalScrollX is
        // rebased so totalScrollX + getCurrX() equals it, letting touch scrolling continue from
        // that point once syncing stops.
        if (progressSynced && !seekingProgress) {
            if (targetScrollX <= maxLeftScroll) targetScrollX = maxLeftScroll;
            totalScrollX = targetScrollX;
            currentX = totalScrollX;
            totalScrollX = currentX - scroller.getCurrX();
        } else {
            // Touch mode: the combined offset is clamped to maxLeftScroll..0 by adjusting
            // totalScrollX, so the strip cannot scroll past either end.
            if (totalScrollX + scroller.getCurrX() <= maxLeftScroll) {
                totalScrollX = maxLeftScroll - scroller.getCurrX();
            } else if (totalScrollX + scroller.getCurrX() >= 0) {
                totalScrollX = -scroller.getCurrX();
            }
            currentX = totalScrollX + scroller.getCurrX();
        }
        // A growing range cannot be scrolled back past: the cursor time is held at or after its
        // start.
        if (addingMusic && (currentRect != null) && (currentX > currentRect.getPositionX())) {
            currentX = currentRect.getPositionX();
        }
        // Thumbnails are laid left to right from the strip start at cursorX + currentX, with
        // cursorX as the running x; the first null or recycled bitmap ends the row.
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmapDestRect.set(0, 0, 0, 0);
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null || bitmap.isRecycled()) break;
            bitmapDestRect.set((int) (cursorX + currentX), rectPaddingY, (int) (cursorX + currentX + bitmapWidth), viewHeight - rectPaddingY);
            canvas.drawBitmap(bitmap, null, bitmapDestRect, linePaint);
            cursorX += bitmapWidth;
        }
        // Restores the centre after the loop above borrowed cursorX.
        cursorX = viewWidth / 2;
        // Same as -currentX / previewLength * totalTime, since maxLeftScroll is -previewLength.
        startTime = (long) (NumberUtils.divide(-currentX, -maxLeftScroll) * totalTime);
        // Draw start and end time text
        String startTimeStr = TimeUtils.formatTime(startTime, "mm:ss.S");
        canvas.drawText(startTimeStr, DensityUtils.dp2px(getContext(), 24) - textPaint.measureText(startTimeStr) / 2,
                rectPaddingY - textPaint.getTextSize(), textPaint);
        String endTimeStr = TimeUtils.formatTime(endTime, "mm:ss.S");
        canvas.drawText(endTimeStr, viewWidth - DensityUtils.dp2px(getContext(), 24) - textPaint.measureText(startTimeStr) / 2,
                rectPaddingY - textPaint.getTextSize(), textPaint);

        // Draw rectangle
        if (rects.isEmpty()) {
            // With no ranges, only the cursor line is drawn, reaching half the padding beyond the
            // strip above and below.
            canvas.drawLine(cursorX, rectPaddingY / 2, cursorX, viewHeight - rectPaddingY / 2, linePaint);
            return;
        }
        // Every range's screen box is rebuilt from the current offset: left = screenX + currentX -
        // positionX, so a range's start sits at screenX when currentX equals positionX, and right
        // = left + rectWidth.
        for (int i = 0; i < rects.size(); i++) {
            if (inRect && selectedIndex == i && !overscrollLeft) {
                rectPaint.setColor(selectRectColor);
            } else rectPaint.setColor(rectColor);

            MyRectF rect = rects.get(i);

            // For the selected range during an auto-scroll: with overscrollLeft it is drawn once
            // more at its previous box, and with overscrollRight only the left edge is recomputed,
            // so the right edge stays where the drag put it.
            if (selectedIndex == i) {
                if (overscrollLeft) {
                    canvas.drawRect(rect, rectPaint);
                } else
                    rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rectPaddingY, rect.getScreenX() + currentX - rect.getPositionX() + rect.getRectWidth(), viewHeight - rectPaddingY);
                if (overscrollRight) {
                    rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rect.top, rect.right, rect.bottom);
                } else
                    rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rectPaddingY, rect.getScreenX() + currentX - rect.getPositionX() + rect.getRectWidth(), viewHeight - rectPaddingY);
            } else if (rect.isAddingMusic())
                rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rectPaddingY, rect.getScreenX(), viewHeight - rectPaddingY);
            else
                rect.set(rect.getScreenX() + currentX - rect.getPositionX(), rectPaddingY, rect.getScreenX() + currentX - rect.getPositionX() + rect.getRectWidth(), viewHeight - rectPaddingY);
            // The width is read back from the drawn box; this is how an adding range's growth and
            // an overscrollRight edge get stored.
            rect.setRectWidth(rect.right - rect.left);
            canvas.drawRect(rect, rectPaint);
        }

        // The handle boxes are stored as well as drawn, so isInLeftHandle and isInRightHandle test
        // against the same positions.
        if (inRect) {
            if (selectedIndex != -1) {
                if (selectedIndex >= rects.size()) return;
                RectF rect = rects.get(selectedIndex);
                if (rect != null) {
                    leftHandleDrawable.setBounds((int) (rect.left - handleWidth), (int) rect.top, (int) (rect.left), (int) rect.bottom);
                    rightHandleDrawable.setBounds((int) (rect.right), (int) rect.top, (int) (rect.right + handleWidth), (int) rect.bottom);

                    leftHandleRect.set((int) (rect.left - handleWidth), (int) rect.top, (int) (rect.left), (int) rect.bottom);
                    rightHandleRect.set((int) (rect.right), (int) rect.top, (int) (rect.right + handleWidth), (int) rect.bottom);

                    leftHandleDrawable.draw(canvas);
                    rightHandleDrawable.draw(canvas);
                }
            }

        } else if (initialCheckPending) {
            inRect = findSelectedRect();
            invalidate();
            initialCheckPending = false;
        }
        canvas.drawLine(cursorX, rectPaddingY / 2, cursorX, viewHeight - rectPaddingY / 2, linePaint);


    }

    private boolean initialCheckPending = true;

    @Override
    public void computeScroll() {
        // Called by the framework while drawing: unless a handle is being dragged or skipRecheck
        // is set, the selection is derived again from the last drawn boxes; the show/hide lists
        // and the scroll listener are refreshed each time; a running fling requests another frame;
        // and while the user seeks by touch, the time under the cursor is reported.
        super.computeScroll();
        if (!draggingLeftHandle && !draggingRightHandle && !skipRecheck) {
            inRect = findSelectedRect();
        }
        updateShowHideIndices();
        if (scrollToRecListener != null) {
            if (inRect) scrollToRecListener.onScrollToRect(true, selectedIndex);
            else scrollToRecListener.onScrollToRect(false, -1);

        }

        AppLog.logDebug("MyPlayPreviewView", "computeScroll=");
        if (scroller.computeScrollOffset()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (!progressSynced && seekingProgress && progressListener != null) {
            progressListener.onSeekProgress(calcProgressTime());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw draws nothing while either measured size is 0.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // X comes from getRawX, a screen coordinate, and is compared directly with the
                // view-coordinate handle and strip boxes; the two agree when the view's left edge
                // is at the screen's left edge. Y comes from getY.
                lastTouchX = event.getRawX();
                lastTouchY = event.getY();
                boolean isTouch = isTouchingPreview(lastTouchX, lastTouchY);
                AppLog.logDebug("checkIsTouchPreview", "isTouch===" + isTouch);
                // A touch on the strip hands control from playback to the user: the listener is
                // told, and progressSynced is cleared so onDraw follows totalScrollX.
                if (isTouch && progressListener != null) {
                    progressListener.onPreviewTouched();
                    progressSynced = false;
                }
                // A handle drag needs the cursor still inside the selected range; returning here
                // keeps the DOWN event from the gesture detector.
                if (isInLeftHandle(lastTouchX, lastTouchY)) {
                    if (canStartHandleDrag()) {
                        draggingLeftHandle = true;
                        return true;
                    }
                } else if (isInRightHandle(lastTouchX, lastTouchY)) {
                    if (canStartHandleDrag()) {
                        draggingRightHandle = true;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Move events during a handle drag return before the gesture detector, so the
                // strip does not scroll under the finger; only the 20px auto-scroll steps move it.
                float offsetX = event.getRawX();
                if (selectedIndex != -1 && selectedIndex >= rects.size()) return false;
                MyRectF rightRect = selectedIndex == -1 ? null : rects.get(selectedIndex);

                // Left handle: positionX moves by the finger delta while rectWidth stays the same,
                // so the whole range slides; lowering positionX moves it later in time.
                if (rightRect != null && draggingLeftHandle) {

                    leftDragDeltaX = offsetX - lastTouchX;
                    // Rightward: stops on overlap in mode 0. Inside four fifths of the width, the
                    // range slides with the finger unless its end already reaches the strip end;
                    // nearer the right edge, the strip and the range move 20px per event, and once
                    // the end passes maxLeftScroll the range is pulled back to end exactly there.
                    if (leftDragDeltaX > 0) {
                        if (mode == 0) {
                            checkLeftDragOverlap(leftDragDeltaX);
                            if (!canDragLeftHandleRight) return true;
                        }
                        overscrollLeft = false;
                        // Integer arithmetic: a 1080px view gives a threshold of 864px.
                        if (rightRect.right < viewWidth * 4 / 5) {
                            if (rightRect.getPositionX() - rightRect.getRectWidth() <= maxLeftScroll) {
                                ViewCompat.postInvalidateOnAnimation(this);
                                return true;
                            }
                            if (totalScrollX > maxLeftScroll + rightRect.right - cursorX) {
                                float onAction = rightRect.getPositionX() - leftDragDeltaX;
                                rightRect.setPositionX(onAction < maxLeftScroll ? maxLeftScroll : onAction);
                            }
                        } else if (rightRect.getPositionX() - rightRect.getRectWidth() >= maxLeftScroll) {
                            overscrollLeft = true;
                            AppLog.logDebug("test-22", "mTotalScrollX==" + totalScrollX + ", mMaxLeftScrollDis==" + maxLeftScroll + ", distance==" + (rightRect.right - cursorX));
                            totalScrollX = totalScrollX - 20;
                            float onAction = rightRect.getPositionX() - 20;
                            rightRect.setPositionX(onAction < maxLeftScroll ? maxLeftScroll : onAction);


                        } else if (rightRect.getPositionX() - rightRect.getRectWidth() < maxLeftScroll) {
                            rightRect.setPositionX(maxLeftScroll + rightRect.getRectWidth());
                        }

                    } else if (leftDragDeltaX < 0) {
                        // Dragging the left handle to the left
                        if (mode == 0) {
                            checkLeftDragOverlap(leftDragDeltaX);
                            if (!canDragLeftHandleLeft) return true;
                        }
                        // Leftward moves the range earlier. Outside the left fifth it follows the
                        // finger, capped at positionX 0 (the strip start) and kept from ending
                        // past the strip end; inside the left fifth, the strip scrolls back 20px
                        // per event and the range moves with it until positionX reaches 0.
                        overscrollLeft = false;
                        if (rightRect.left > viewWidth / 5) {
                            AppLog.logDebug("mTotalScrollX", "mTotalScrollX===" + totalScrollX);
                            if (currentX < rightRect.left - cursorX) {

                                float onAction = rightRect.getPositionX() - leftDragDeltaX;
                                onAction = onAction > 0 ? 0 : onAction;
                                rightRect.setPositionX(onAction - rightRect.getRectWidth() < maxLeftScroll ? maxLeftScroll + rightRect.getRectWidth() : onAction);


                            }
                        } else {
                            overscrollLeft = true;
                            if (rightRect.getPositionX() < 0) {
                                AppLog.logDebug("test-33", "getLeftX===" + rightRect.getPositionX());
                                float onAction = rightRect.getPositionX() + 20;
                                rightRect.setPositionX(onAction > 0 ? 0 : onAction);
                                totalScrollX = totalScrollX + 20;
                            } else if (rightRect.getPositionX() >= 0) {

                                AppLog.logDebug("test-33", "jsjs  getLeftX===" + rightRect.getPositionX() + ", mcurrentx==" + currentX + ", screenX==" + rightRect.getScreenX() + ", left==" + rightRect.left);
                                rightRect.setPositionX(0f);
                            }
                        }


                    }

                    lastTouchX = offsetX;
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                } else if (rightRect != null && draggingRightHandle) {
                    rightDragDeltaX = offsetX - lastTouchX;
                    if (rightDragDeltaX > 0) {
                        if (mode == 0) {
                            checkRightDragOverlap(rightDragDeltaX);
                            if (!canDragRightHandleRight) return true;
                        }
                        overscrollRight = false;
                        // Inside four fifths of the width, the end follows the finger; nearer the
                        // right edge, the strip scrolls 20px per event and the width grows by
                        // 20px.
                        if (rightRect.right < viewWidth * 4 / 5) {
                            if (rightRect.getPositionX() - rightRect.getRectWidth() <= maxLeftScroll) {
                                return true;
                            }
                            float rightrec = rightRect.getRectWidth() + rightDragDeltaX;

                            rightRect.setRectWidth(rightRect.getPositionX() - rightrec < maxLeftScroll ? rightRect.getPositionX() - maxLeftScroll : rightrec);

                        } else if (rightRect.getPositionX() - rightRect.getRectWidth() >= maxLeftScroll) {
                            overscrollRight = true;
                            totalScrollX = totalScrollX - 20;
                            float rightrec = rightRect.getRectWidth() + 20;
                            rightRect.setRectWidth(rightRect.getPositionX() - rightrec < maxLeftScroll ? rightRect.getPositionX() - maxLeftScroll : rightrec);


                        } else if (rightRect.getPositionX() - rightRect.getRectWidth() < maxLeftScroll) {
                            rightRect.setRectWidth(rightRect.getPositionX() - maxLeftScroll);
                        }

                    } else if (rightDragDeltaX < 0) {
                        overscrollRight = false;

                        // Shrinking while the range's start is off the left edge scrolls the strip
                        // back 20px per event and cuts 20px from the width.
                        if (rightRect.left < 0) {
                            overscrollRight = true;
                            totalScrollX = totalScrollX + 20;
                            float rightrec = rightRect.getRectWidth() - 20;
                            rightrec = rightRect.getPositionX() - rightrec < maxLeftScroll ? rightRect.getPositionX() - maxLeftScroll : rightrec;
                            // The floor is 500ms converted to pixels: with totalTime 10000 and
                            // previewLength 1350, it is 67.5px.
                            float minWdith = NumberUtils.divide(500, totalTime) * previewLength;
                            rightrec = rightrec < minWdith ? minWdith : rightrec;
                            rightRect.setRectWidth(rightrec);
                        } else if (rightRect.left >= 0) {
                            overscrollRight = false;
                            float minWdith = NumberUtils.divide(500, totalTime) * previewLength;
                            if (rightRect.getRectWidth() <= minWdith) return true;
                            float rightrec = rightRect.getRectWidth() + rightDragDeltaX;
                            rightrec = rightrec < minWdith ? minWdith : rightrec;

                            rightRect.setRectWidth(rightRect.getPositionX() - rightrec < maxLeftScroll ? rightRect.getPositionX() - maxLeftScroll : rightrec);
                        }
                    }

                    lastTouchX = offsetX;
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                } else if (seekingProgress && progressListener != null) {
                    AppLog.logDebug("onSeekProgress", "onSeekProgressv");
                    progressListener.onSeekProgress(calcProgressTime());
                }
                break;

            case MotionEvent.ACTION_UP:
                // Ends a touch seek with the final time under the cursor.
                if (seekingProgress) {
                    if (progressListener != null)
                        progressListener.onSeekEnd(calcProgressTime());
                    seekingProgress = false;
                }
                if (selectedIndex != -1) {
                    if (selectedIndex >= rects.size()) return false;
                    RectF rect = rects.get(selectedIndex);
                    // After a left-handle drag, the new start and end times are reported and the
                    // strip is shifted so the range's left edge comes under the centre cursor on
                    // the next frame.
                    if (draggingLeftHandle) {
                        if (progressListener != null)
                            progressListener.onRectLeftChanged(selectedIndex, calcRectStartTime(selectedIndex), calcRectDuration(selectedIndex));

                        float leftdiff = rect.left - viewWidth / 2;
                        totalScrollX = totalScrollX - leftdiff;
                    }
                    // After a right-handle drag, the new end time is reported and the strip is
                    // shifted so the range's right edge comes under the centre cursor.
                    if (draggingRightHandle) {
                        if (progressListener != null)
                            progressListener.onRectRightChanged(selectedIndex, calcRectDuration(selectedIndex));

                        float rightdiff = rect.right - viewWidth / 2;
                        totalScrollX = totalScrollX - rightdiff;
                    }
                }

                // The selection is rechecked before the drag flags drop, using boxes drawn during
                // the drag.
                inRect = findSelectedRect();
                draggingLeftHandle = false;
                draggingRightHandle = false;
                overscrollLeft = false;
                overscrollRight = false;
                ViewCompat.postInvalidateOnAnimation(this);
                break;
        }
        // The detector sees every event that gets this far, which gives scrolling, flinging and
        // tap-to-stop.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A handle drag may start only on the selected range, and only while the cursor is still
     * inside its last drawn box; otherwise the selection is cleared. In mode 0 it also makes that
     * range currentRect for the overlap checks.
     */
    private boolean canStartHandleDrag() {
        if (rects.isEmpty()) {
            selectedIndex = -1;
            return false;
        }
        if (addingMusic) return false;
        if (selectedIndex == -1 || selectedIndex >= rects.size()) return false;
        RectF rect = rects.get(selectedIndex);
        AppLog.logDebug("MyPlayPreviewView", "rect.left=" + rect.left + ", startX==" + cursorX + ",rect.right===" + rect.right);
        if (cursorX >= rect.left && cursorX <= rect.right) {
            if (mode == 0) currentRect = rects.get(selectedIndex);
            return true;
        } else {
            selectedIndex = -1;
            searchStartIndex = 0;
            return false;
        }
    }

    /**
     * Lets a caller show or hide the handles and selection colour directly; the next computeScroll
     * recheck can overwrite it unless skipRecheck is set.
     */
    public void setInRect(boolean isIn) {
        this.inRect = isIn;
        invalidate();
    }

    /**
     * Sets the duration that every pixel-to-time conversion scales by, and makes the end label
     * show it.
     */
    public void setTotalTime(long totaltime) {
        totalTime = totaltime;
        startTime = 0;
        endTime = totalTime;
        invalidate();
    }

    /**
     * Replaces one thumbnail; ignored for a null bitmap or an index at or past the end. Calling
     * setBitmapDatas again keeps previewLength in step.
     */
    public void setBitmapAt(int index, Bitmap bitmap) {
        if (bitmaps == null || bitmap == null || index >= bitmaps.size()) return;
        bitmaps.set(index, bitmap);
        setBitmapDatas(bitmaps);
    }

    /**
     * previewLength is 45dp per thumbnail and maxLeftScroll is its negative. A null list is
     * ignored, and the given list object is kept rather than copied.
     */
    public void setBitmapDatas(List<Bitmap> data) {
        if (data == null) return;
        bitmaps = data;
        previewLength = (data.size() * DensityUtils.dp2px(context, 45));
        AppLog.logDebug("previewLength", "previewLength===" + previewLength);
        maxLeftScroll = -previewLength;
        invalidate();
    }

    /**
     * Time under the cursor as of the last onDraw.
     */
    public long getStarTime() {
        return startTime;
    }

    /**
     * Adds the same bitmap once per whole second of duration, and at least once: 2999ms gives 2
     * copies and 500ms gives 1. This keeps the strip at 45dp per second.
     */
    public void addFrames(Bitmap bitmap, long duration) {
        if (bitmaps == null) {
            bitmaps = new ArrayList<>();
        }

        long seconds = duration / 1000;
        int size = seconds == 0 ? 1 : (int) seconds;
        for (int i = 0; i < size; i++) {
            bitmaps.add(bitmap);
        }
        setBitmapDatas(bitmaps);
    }


    /**
     * A range on the strip. positionX is the strip offset at its start (0 at the strip start, more
     * negative later) and rectWidth is its length in pixels; the inherited RectF bounds are its
     * screen box, rewritten on each onDraw. startTime and endTime are caches refreshed by the
     * overlap checks.
     */
    public class MyRectF extends RectF {
        private float positionX;
        private float rectWidth;
        private long startTime, endTime;
        private boolean addingMusic;
        /**
         * Defaults to half the view width at creation; every add method here overrides it with
         * half the screen width, which is where the range's start sits when currentX equals
         * positionX.
         */
        private float screenX = viewWidth / 2;

        public float getRectWidth() {
            return rectWidth;
        }

        public float getScreenX() {
            return screenX;
        }

        public boolean isAddingMusic() {
            return addingMusic;
        }

        public void setAddingMusic(boolean addingMusic) {
            this.addingMusic = addingMusic;
        }

        /**
         * Holds the right-edge time from calcRectDuration or calcCurrentDuration.
         */
        void setEndime(long e) {
            endTime = e;
        }

        public float getPositionX() {
            return positionX;
        }

        public void setPositionX(float positionX) {
            this.positionX = positionX;
        }

        public void setRectWidth(float rectWidth) {
            this.rectWidth = rectWidth;
        }

        public void setScreenX(float screenX) {
            this.screenX = screenX;
        }

        void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

}
