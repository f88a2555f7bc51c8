/*
 * Draws a video thumbnail strip with a time-range overlay and turns touches on that overlay into
 * times in milliseconds, in one of three modes: cut (two handles bound the kept range),
 * adjust-trim (two edges mark outer kept regions around a removed middle) and split (one movable
 * line). The usable track starts at padding and is length pixels wide, and every time is (x -
 * padding) / length * totalTime. ACTION_DOWN runs updateTouchTarget to pick the grabbed element.
 * ACTION_MOVE runs handleDrag to clamp a pixel offset and notify the listener, onDraw turns
 * offsets into rectangles and recomputes the times and labels, and ACTION_UP folds the offset into
 * leftPx/rightPx. Nothing is drawn until onSizeChanged has set length and setTimeRange has made
 * pixelsPerSecond nonzero.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.previewbar.BitmapDrawer;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.NumberUtils;
import com.prisario.videoeditor.utils.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import media.moviestudio.video.maker.R;

public class VideoTrimView extends View {

    /**
     * Handle and playback-indicator images loaded in initView; cut mode positions the two handles
     * through their bounds each frame.
     */
    private Drawable cutLeftDrawable;
    private Drawable cutRightDrawable;
    private Drawable indicateDrawable;
    /**
     * Indicator size in cut mode, read from the indicator drawable each frame while playing.
     */
    int iconWidth;
    int iconHeight;
    /**
     * Horizontal margin of 30dp on each side; the track starts at x = padding and onSizeChanged
     * sets its width to viewWidth - 2 * padding.
     */
    private int padding;
    /**
     * 16dp; the width of a cut-mode handle, and twice this is the hit slop around an adjust-mode
     * edge.
     */
    private int handleWidth;
    private int circleRadius;
    /**
     * Baseline y of the top text row; the thumbnail strip and all overlay rectangles start at
     * textOffset + text size.
     */
    private int textOffset;
    /**
     * Track width in pixels, zero until onSizeChanged runs, so every pixel/time conversion depends
     * on layout having happened.
     */
    private int length;
    private int viewWidth;
    private int bottomOffset;

    /**
     * Latest ACTION_MOVE position, already mirrored for right-to-left layouts.
     */
    private float curX;
    /**
     * Origin for dragDelta; indicator drags reset it on every move so their delta becomes
     * incremental, while handle and edge drags keep the ACTION_DOWN value.
     */
    private float downX;
    private float downY;

    private float curY;
    private Paint textPaint;
    private Context context;
    private Paint maskPaint;
    private Paint linePaint;
    private Paint circlePaint;
    /**
     * Pixel displacement of the left handle or edge during the current drag; ACTION_UP adds it
     * into leftPx and sets it back to 0, so the drawn position does not jump.
     */
    private float leftDragOffset;
    private float rightDragOffset;
    /**
     * X of the split line in view coordinates, centred by onSizeChanged and moved directly by
     * split-mode drags.
     */
    private float splitX;
    private int viewHeight;

    /**
     * Which cut or adjust edge the current gesture holds; set on ACTION_DOWN, cleared on
     * ACTION_UP.
     */
    private boolean touchingLeft;
    private boolean touchingRight;

    /**
     * Adjust-mode outer regions: cutLeftRect runs from the track start to the left edge,
     * cutRightRect from the right edge to the track end.
     */
    private Rect cutLeftRect;
    private Rect cutRightRect;
    /**
     * Split line area as drawn; splitTouchRect is the same area widened by 8dp on each side for
     * hit-testing.
     */
    private Rect splitRect;
    private Rect splitTouchRect;
    /**
     * Hit area of the playback indicator, refreshed whenever the indicator is drawn.
     */
    private Rect indicateRect;

    /**
     * In split mode the meanings swap: pressedIndicator means the split line is held and
     * pressedSplit means the playback indicator is held.
     */
    private boolean pressedSplit;
    private boolean pressedIndicator;
    private int mode = MODE_CUT;
    public static final int MODE_CUT = 0; // 截取界面，选取需要的时间段
    public static final int MODE_ADJUST_TRIM = 1; // 调节界面，选择不需要的时间段
    public static final int MODE_SPLIT = 2;

    private String durationText;
    private String startText;
    private String endText;
    /**
     * Times in ms at the left and right selection edges, recomputed on every onDraw through
     * setMinRange/setMaxRange; split mode stores the split line time in minRange.
     */
    private long minRange;
    private long maxRange;
    /**
     * While true, setProgress ignores playback updates so the indicator stays where the user
     * dragged it; ACTION_UP clears it after an indicator drag.
     */
    private boolean setByUserFlag = false; // 用户是否在滑动过之后调用了setProgress
    /**
     * In adjust mode, the kept time start + (total - end), so the removed middle is left out of
     * it.
     */
    private long selectedDuration;
    /**
     * Set by setTimeRange, then overwritten by cut and adjust draws with the times at the current
     * edges.
     */
    private long startTime;
    private long endTime;
    public OnSeekToProgressListener seekListener;
    private boolean playing = false;
    /**
     * Taken from the layout direction in onMeasure; the canvas is mirrored and touch x is flipped
     * so the rest of the logic runs left to right.
     */
    private boolean rightToLeft = false;
    private long totalTime; // 当前视频总时长
    /**
     * Track pixels per second, length divided by the seconds of endTime capped at maxSecondsLimit;
     * it stays 0 while endTime is under 1000 ms or length is unknown, and onDraw draws nothing
     * then.
     */
    private int pixelsPerSecond;
    /**
     * Playback indicator x in pixels measured from the track start, normally 0..length.
     */
    private float scrollProgress;
    private long currentTime;
    private int minPeriod = 2 * 1000; // 最小时间间隔
    /**
     * splitX captured on ACTION_DOWN; split drags add their delta to this, not to the moving
     * splitX.
     */
    private float splitStartX;
    public final BitmapDrawer thumbnailStrip = new BitmapDrawer(this);
    /**
     * Pixel width of minPeriod on the track; it is the smallest gap the drag clamps allow.
     */
    private float twoSecondDistance;
    private final int maxSecondsLimit = BitmapDrawer.Companion.getDefaultSpacing(); // 面板最多可以显示的时长，单位秒,超过这个时长，缩略图将不再平摊满屏幕
    private OnSizeReadyListener sizeReadyListener;

    /**
     * Inflation constructor; delegates with a zero default style.
     */
    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every construction path ends here, so paints, sizes and rectangles exist before any measure,
     * draw or touch.
     */
    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Converts the position of whichever element is held into ms, using the fraction of length
     * from the track start times totalTime. Later checks overwrite earlier ones, and with nothing
     * held the result is 0. Used for every listener callback.
     */
    private long getCurrentTime() {
        long currentTime = 0L;
        if (mode == MODE_CUT) {
            if (touchingLeft) {
                double progress =
                        NumberUtils.divide(cutLeftDrawable.getBounds().right - padding, length);

                // A left handle within the first 2% of the track reports 0; e.g. right edge at
                // padding + 15 on a 1000px track gives 0.015, so the time stays 0.
                if (progress >= 0.02) {
                    currentTime = (long) (progress * totalTime);
                }
                // Besides the time, this moves scrollProgress onto the left handle's pixel offset
                // (ratio * total / total * length reduces to ratio * length), so the indicator
                // follows the left handle.
                float ratio =
                        NumberUtils.divide(cutLeftDrawable.getBounds().right - padding, length);
                scrollProgress = NumberUtils.divide(ratio * totalTime, totalTime) * length;
            }
            if (touchingRight) {
                double progress =
                        NumberUtils.divide(cutRightDrawable.getBounds().left - padding, length);
                // A right handle beyond 98% of the track snaps to totalTime.
                if (progress > 0.98) {
                    currentTime = totalTime;
                } else {
                    currentTime = (long) (progress * totalTime);
                }
            }
            // The indicator time is taken at scrollProgress plus half the indicator width.
            if (pressedIndicator) {
                currentTime =
                        (long) (
                                NumberUtils.divide(
                                        scrollProgress + (indicateRect.right - indicateRect.left) / 2f,
                                        length)
                                        * totalTime);
            }
        } else if (mode == MODE_ADJUST_TRIM) {
            if (touchingLeft) {
                // Adjust mode reads the edge rectangles directly, with none of cut mode's snapping
                // near the ends.
                currentTime = (long) (NumberUtils.divide(cutLeftRect.right - padding, length) * totalTime);
            }
            if (touchingRight) {
                currentTime =
                        (long) (NumberUtils.divide(cutRightRect.left - padding, length) * totalTime);
            }
            if (pressedIndicator) {
                currentTime =
                        (long) (
                                NumberUtils.divide(
                                        scrollProgress + (indicateRect.right - indicateRect.left) / 2f,
                                        length)
                                        * totalTime);
            }
        } else if (mode == MODE_SPLIT) {
            AppLog.logDebug("VideoTrimViw===", "spliteTouchRect.left==" + splitTouchRect.left + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
            // In split mode pressedIndicator is the split line; its time is the centre of its
            // touch rectangle.
            if (pressedIndicator) {
                currentTime = (long) (NumberUtils.divide((long) ((splitTouchRect.left + splitTouchRect.right) / 2f - padding), length) * totalTime);
            }
            // In split mode pressedSplit is the playback indicator, measured like the cut-mode
            // indicator.
            if (pressedSplit) {
                currentTime =
                        (long) (
                                NumberUtils.divide(
                                        (long) (scrollProgress + (indicateRect.right - indicateRect.left) / 2f),
                                        length)
                                        * totalTime);
            }
        }
        return currentTime;
    }

    /**
     * Converts minPeriod into track pixels: minPeriod / totalTime rounded up to two decimals,
     * times length. E.g. 2000 / 60000 = 0.0333 rounds to 0.04, and on a 900px track that gives
     * 36px; rounding up never makes the gap smaller than the exact value.
     */
    private void updateTwoSecondDistance() {

        BigDecimal bigDecimal0 = new BigDecimal(minPeriod);
        BigDecimal bigDecimal1 = new BigDecimal(totalTime);
        // BigDecimal.divide throws on a zero divisor, so with no total time the previous distance
        // is kept.
        if (!bigDecimal1.equals(BigDecimal.ZERO)) {
            twoSecondDistance = bigDecimal0.divide(bigDecimal1, 2, RoundingMode.UP).floatValue() * length;
        }
        LogUtils.i("VideoTrimView", "twoSecondDistance=" + twoSecondDistance);
    }

    /**
     * Hit-tests an ACTION_DOWN point and sets the held-element flags for the current mode. The
     * playback indicator is checked first and is only grabbable while playing.
     */
    private void updateTouchTarget(float x, float y) {
        if (seekListener != null) {
            // Runs before the hit test below, so getCurrentTime sees the flags as the last
            // ACTION_UP left them.
            seekListener.onTouchDown(getCurrentTime());
        }
        if (mode == MODE_CUT) {
            Rect leftRect = cutLeftDrawable.getBounds();
            Rect rightRect = cutRightDrawable.getBounds();
            // Handles get half a handle width of extra horizontal slop on each side.
            int offset = leftRect.width() / 2;
            Rect mIndicateRect = indicateRect;
            // ±20px slop around the indicator; a hit here means the handles are not tested.
            if (playing
                    && x >= mIndicateRect.left - 20
                    && x <= mIndicateRect.right + 20
                    && y >= mIndicateRect.top
                    && y <= mIndicateRect.bottom) {
                pressedIndicator = true;
            } else {
                pressedIndicator = false;
                // Left is tested before right, so where the two areas overlap the left handle
                // wins.
                if (x >= leftRect.left - offset
                        && x <= leftRect.right + offset
                        && y >= leftRect.top
                        && y <= leftRect.bottom) {
                    touchingLeft = true;
                } else {
                    touchingLeft = false;
                    if (x >= rightRect.left - offset
                            && x <= rightRect.right + offset
                            && y >= rightRect.top
                            && y <= rightRect.bottom) {
                        touchingRight = true;
                    } else {
                        touchingRight = false;
                    }
                }
            }

        } else if (mode == MODE_ADJUST_TRIM) {
            Rect mIndicateRect = indicateRect;

            if (playing
                    && x >= mIndicateRect.left - 20
                    && x <= mIndicateRect.right + 20
                    && y >= mIndicateRect.top
                    && y <= mIndicateRect.bottom) {
                pressedIndicator = true;
            } else {
                pressedIndicator = false;
                // Edge hit zones are ±2 handle widths around the inner edge of each outer region.
                boolean cutLeftcontain = x >= cutLeftRect.right - handleWidth * 2
                        && x <= cutLeftRect.right + handleWidth * 2
                        && y >= cutLeftRect.top
                        && y < cutLeftRect.bottom;

                boolean cutRightcontain = x >= cutRightRect.left - handleWidth * 2
                        && x <= cutRightRect.left + handleWidth * 2
                        && y >= cutRightRect.top
                        && y <= cutRightRect.bottom;

                // Both zones match when the edges are close. A left edge sitting near the track
                // start hands the touch to the right edge, a right edge near the track end hands
                // it to the left, and otherwise the nearer edge wins with ties going left; e.g. x
                // = 500, left edge 490, right edge 520 picks left.
                if (cutLeftcontain&cutRightcontain){
                    float downLeft = Math.abs(x - cutLeftRect.right);
                    float downRight = Math.abs(x - cutRightRect.left);
                     boolean isCutLeftRectOverRight = cutLeftRect.right <= padding + handleWidth * 2 ;
                     boolean isCutRightRectOverLeft = cutRightRect.left >= viewWidth - padding - handleWidth * 2 ;
                     if(isCutLeftRectOverRight&!isCutRightRectOverLeft){
                            touchingLeft = false;
                            touchingRight = true;
                            pressedSplit = false;
                        }else if(isCutRightRectOverLeft&!isCutLeftRectOverRight){
                            touchingLeft = true;
                            touchingRight = false;
                            pressedIndicator = false;
                        }else{
                          if(downLeft <= downRight){
                              touchingLeft = true;
                              touchingRight = false;
                              pressedIndicator = false;
                          }else {
                              touchingLeft = false;
                              touchingRight = true;
                              pressedSplit  = false;
                          }
                        }
                }else {
                    if (cutLeftcontain) {
                        touchingLeft = true;
                        touchingRight = false;
                        pressedIndicator = false;
                    } else {
                        touchingLeft = false;
                        if (cutRightcontain) {
                            touchingRight = true;
                            pressedSplit  = false;
                        } else {
                            touchingRight = false;
                        }
                    }
                }


            }
        } else if (mode == MODE_SPLIT) {
            // The playback indicator has priority in split mode and only counts while playing.
            pressedSplit =
                    playing
                            && x >= indicateRect.left - 20
                            && x <= indicateRect.right + 20
                            && y >= indicateRect.top
                            && y <= indicateRect.bottom;

            if (pressedSplit) {
                pressedIndicator = false;
            } else {
                // Otherwise the split line is grabbed if the point is in its widened touch
                // rectangle.
                pressedIndicator =
                        x >= splitTouchRect.left
                                && x <= splitTouchRect.right
                                && y >= splitTouchRect.top
                                && y <= splitTouchRect.bottom;
            }
        }
    }

    /**
     * Pixel offset from the track start to ms; e.g. 250px on a 1000px track of 60000 ms gives
     * 15000.
     */
    private long distanceToProgress(long distance) {
        AppLog.logDebug("distance2Progress", "distance===" + distance + ", length==" + length);
        return (long) (NumberUtils.divide(distance, length) * totalTime);
    }

    /**
     * Builds the paints, dp-based sizes, drawables and reusable rectangles; onDraw and the touch
     * code dereference all of them.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DensityUtils.dp2px(context, 3));
        textPaint.setColor(context.getResources().getColor(R.color.vm_text_color));
        textPaint.setTextSize(DensityUtils.sp2px(context, 12));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(getResources().getColor(R.color.rect_color));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.tabIndicate_color));
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.tabIndicate_color));

        padding = DensityUtils.dp2px(context, 30);
        handleWidth = DensityUtils.dp2px(getContext(), 16);
        // Label baseline is 13dp plus the dp_6 dimension from the top.
        textOffset = (int) (DensityUtils.dp2px(getContext(), 13) + getResources().getDimension(R.dimen.dp_6));
        circleRadius = DensityUtils.dp2px(getContext(), 10);

        indicateDrawable =
            ResourcesCompat.getDrawable(context.getResources(), R.mipmap.indicate, null);
        cutLeftDrawable =
            ResourcesCompat.getDrawable(context.getResources(), R.mipmap.cut_left, null);
        cutRightDrawable =
            ResourcesCompat.getDrawable(context.getResources(), R.mipmap.cut_right, null);

        cutLeftRect = new Rect();
        cutRightRect = new Rect();
        splitRect = new Rect();
        splitTouchRect = new Rect();
        indicateRect = new Rect();

        // Small insets (1dp, 2dp) that keep the outline strokes inside the strip.
        topStrokeOffset = DensityUtils.dp2px(this.context, 1);
        bottomStrokeOffset = DensityUtils.dp2px(this.context, 2);
    }

    /**
     * Displacement of the current gesture after clamping; ACTION_UP uses it to commit
     * leftPx/rightPx, then resets it to 0.
     */
    float dragDelta = 0;

    /**
     * Applies a move relative to orginDownX for whatever updateTouchTarget selected. It clamps the
     * offset so the edges keep at least twoSecondDistance apart (or of kept width) and stay on the
     * track, then notifies the listener. It always returns true.
     */
    private boolean handleDrag(float orginDownX) {

        // 处理按压状态
        if (mode == MODE_CUT) {
            dragDelta = curX - orginDownX;
            if (touchingLeft) {
                if (dragDelta > 0) {
                    // Moving the left handle right must leave twoSecondDistance between the
                    // handles; e.g. length 900, leftPx 100, rightPx 200, distance 36 allows at
                    // most 900 - 200 - 36 - 100 = 564.
                    if (length - rightPx - dragDelta - leftPx < twoSecondDistance) {
                        dragDelta = (int) (length - rightPx - twoSecondDistance - leftPx);
                    }
                } else if (dragDelta < 0) {
                    // Moving left, the offset is limited to -leftPx so the handle stops at the
                    // track start.
                    if (-dragDelta > leftPx) {
                        dragDelta = -leftPx;
                    }
                }
                leftDragOffset = dragDelta;
                if (seekListener != null) {
                    seekListener.onLeftTimeChanged(getCurrentTime());
                }
            }

            if (touchingRight) {
                if (dragDelta < 0) {
                    // Moving the right handle left is limited in the same way, keeping
                    // twoSecondDistance to the left handle.
                    if (length - rightPx + dragDelta - leftPx <= twoSecondDistance) {
                        dragDelta = -(int) (length - rightPx - twoSecondDistance - leftPx);
                    }

                } else if (dragDelta > 0) {
                    // Moving right, the right handle cannot go past the track end.
                    if (dragDelta > rightPx) {
                        dragDelta = rightPx;
                    }
                }
                rightDragOffset = dragDelta;
                if (seekListener != null) {
                    seekListener.onRightTimeChanged(getCurrentTime());
                }
                // Returns here, so a right-handle drag never also moves the indicator.
                return true;
            }
            // The indicator accumulates incremental moves, because downX is reset to curX, and it
            // is clamped between the two handles at leftPx and length - rightPx.
            if (pressedIndicator) {
                setByUserFlag = true;
                downX = curX;
                downY = curY;
                scrollProgress += dragDelta;
                Log.i("test", "isProgressTouch->scrollProgress:" + scrollProgress);
                if (scrollProgress > length - rightPx) {
                    scrollProgress = length - rightPx;
                } else if (scrollProgress < leftPx) {
                    scrollProgress = leftPx;
                }
                if (seekListener != null) {
                    seekListener.onDragStart();
                    seekListener.onSeekProgress(getCurrentTime());
                }
            }
        } else if (mode == MODE_ADJUST_TRIM) {

            dragDelta = curX - orginDownX;

            if (touchingLeft) {
                if (dragDelta > 0) {
                    // savedLeftX is the left edge at ACTION_DOWN; it may not move past the right
                    // edge.
                    if (cutRightRect.left <= savedLeftX + dragDelta) {
                        dragDelta = cutRightRect.left - savedLeftX;
                        AppLog.logDebug("pushxxxx", "pushx=" + dragDelta);
                    }
                } else if (dragDelta < 0) {
                    // It may not move left of the track start (cutLeftRect.left is padding).
                    if (savedLeftX + dragDelta < cutLeftRect.left) {
                        dragDelta = cutLeftRect.left - savedLeftX;
                    }
                    // In this mode the outer regions are what is kept, so their combined width
                    // must stay at least twoSecondDistance.
                    if ((savedLeftX + cutRightRect.width() + dragDelta - cutLeftRect.left) < twoSecondDistance) {
                        dragDelta =
                                twoSecondDistance +
                                        cutLeftRect.left -
                                        cutRightRect.width() -
                                        savedLeftX;
                    }
                }

                leftDragOffset = dragDelta;
                LogUtils.log("VideoTrimView", "process end X:" + (savedLeftX + dragDelta));
                if (seekListener != null) {
                    seekListener.onLeftTimeChanged(getCurrentTime());
                }
            }

            if (touchingRight) {

                if (dragDelta < 0) {
                    // The right edge may not cross the left edge.
                    if (cutLeftRect.right >= savedRightX + dragDelta) {
                        dragDelta = cutLeftRect.right - savedRightX;
                    }
                } else if (dragDelta > 0) {
                    // It may not pass the track end, and the next check keeps the combined kept
                    // width at least twoSecondDistance.
                    if ((cutRightRect.right - savedRightX) - dragDelta < 0) {
                        dragDelta = cutRightRect.right - savedRightX;
                    }

                    if (((cutRightRect.right - savedRightX) - dragDelta + cutLeftRect.width()) < twoSecondDistance) {
                        dragDelta = (cutRightRect.right - savedRightX ) + cutLeftRect.width() - twoSecondDistance;
                    }
                }
                LogUtils.log("VideoTrimView", "process end X:" + (savedRightX + dragDelta));
                rightDragOffset = dragDelta;
                if (seekListener != null) {
                    seekListener.onRightTimeChanged(getCurrentTime());
                }
            }

            if (pressedIndicator) {
                setByUserFlag = true;

                downX = curX;
                downY = curY;

                AppLog.logDebug(
                        "contains",
                        "cutLeftRect=="
                                + cutLeftRect.toString()
                                + ", cutRightRect==="
                                + cutRightRect.toString()
                                + ", mIndicateRect=="
                                + indicateRect.toString());
                // In adjust mode the indicator jumps to the finger rather than accumulating,
                // pinned to 0 or length beyond the track.
                if (curX < padding) {
                    scrollProgress = 0;
                } else if (curX > viewWidth - padding) {
                    scrollProgress = length;
                } else {
                    // middle / 2 is the centre of the removed gap, and a finger inside the gap
                    // snaps to the nearer edge; e.g. edges at 300 and 500 put x = 350 at 300 -
                    // padding and x = 450 at 500 - padding.
                    int middle = cutRightRect.left + cutLeftRect.right;
                    if (cutLeftRect.right < curX && curX <= middle / 2f) {
                        scrollProgress = cutLeftRect.right - padding;
                    } else if (middle / 2f < curX && curX < cutRightRect.left) {
                        scrollProgress = cutRightRect.left - padding;
                    } else {
                        scrollProgress = curX - padding;
                    }
                }
                if (seekListener != null) {
                    seekListener.onDragStart();
                    seekListener.onSeekProgress(getCurrentTime());
                }
            }
        } else if (mode == MODE_SPLIT) {
            dragDelta = curX - orginDownX;
            if (pressedIndicator) {
                LogUtils.log("VideoTrimView", "curX = " + curX + ", lastDownX = " + orginDownX + ", pushX = " + dragDelta);
                if (dragDelta < 0) {// 线条向左拖动
                    // The split line keeps twoSecondDistance from each track end, so neither side
                    // of the split is shorter than minPeriod.
                    if (splitStartX + dragDelta < (twoSecondDistance + padding)) {
                        dragDelta =  (twoSecondDistance + padding) - splitStartX;
                    }

                } else if (dragDelta > 0) { // 线条向右拖动
                    AppLog.logDebug("sc", "splitRect.right==" + splitRect.right + ", end==" + (viewWidth - padding));
                    if (splitStartX + dragDelta > (viewWidth - padding - twoSecondDistance)) {
                        dragDelta = (viewWidth - padding - twoSecondDistance) - splitStartX;
                    }
                }
                LogUtils.log("VideoTrimView", "process end  pushX=" + dragDelta);
                leftDragOffset = dragDelta;
                // splitX moves live here; ACTION_UP only records it as the next origin on the
                // following ACTION_DOWN.
                splitX = splitStartX + leftDragOffset;
                if (seekListener != null) {
                    seekListener.onLeftTimeChanged(getCurrentTime());
                }
            }
            // The playback indicator in split mode accumulates incremental moves and snaps to 0 or
            // length once the finger is past a track end.
            if (pressedSplit) {
                setByUserFlag = true;
                downX = curX;
                downY = curY;
                scrollProgress += dragDelta;
                if (dragDelta > 0) {
                    if (curX >= viewWidth - padding) {
                        scrollProgress = length;
                    }
                } else if (dragDelta < 0) {
                    if (curX <= padding) {
                        scrollProgress = 0;
                    }
                }
                if (seekListener != null) {
                    seekListener.onDragStart();
                    seekListener.onSeekProgress(getCurrentTime());
                }
            }
        }

        return true;
    }

    /**
     * Clears drag offsets, indicator position and the playing state; leftPx and rightPx are left
     * as they are.
     */
    public void reset() {
        leftDragOffset = 0;
        rightDragOffset = 0;
        scrollProgress = 0;
        playing = false;
        invalidate();
    }

    /**
     * The right-edge time in ms as of the last draw.
     */
    public long getMaxRange() {
        return maxRange;
    }

    /**
     * The left-edge time in ms (split line time in split mode) as of the last draw.
     */
    public long getMinRange() {
        return minRange;
    }

    public boolean getPlay() {
        return playing;
    }

    /**
     * Sets the time window and derives everything that depends on it: totalTime = end - start,
     * twoSecondDistance, the three labels, pixelsPerSecond and the committed handle offsets. Needs
     * length from onSizeChanged for nonzero pixels.
     */
    public void setTimeRange(long start, long end) {
        startTime = start;
        endTime = end;
        totalTime = selectedDuration = endTime - startTime;
        updateTwoSecondDistance();
        // Labels show an hour field only from 3600000 ms (one hour) upward.
        startText = start < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatTime(startTime, "HH:mm:ss.S");
        endText = end < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatTime(endTime, "HH:mm:ss.S");
        durationText = selectedDuration < 3600000 ? TimeUtils.formatTime(selectedDuration, "mm:ss.S") : TimeUtils.formatTime(selectedDuration, "HH:mm:ss.S");
        pixelsPerSecond = 0;
        if (endTime != 0) {
            // Integer seconds, capped at maxSecondsLimit; under one second count is 0,
            // pixelsPerSecond stays 0 and nothing draws.
            int count = (int) ((endTime / 1000) > maxSecondsLimit ? maxSecondsLimit : endTime / 1000);
            if (count != 0) {
                pixelsPerSecond = length / count;
            }
        }
        // With start 0, totalTime equals end, so both offsets come out 0 and the handles sit at
        // the track ends.
        rightPx = (int) (NumberUtils.divide(totalTime - end, totalTime) * length);
        leftPx = (int) (NumberUtils.divide(startTime, totalTime) * length);
        invalidate();
    }

    /**
     * Moves the indicator to a playback time in ms: e.g. 15000 of 60000 on a 900px track gives
     * 225px, clamped to 0..length. Ignored with no total time, while the indicator or split line
     * is held, or while setByUserFlag is set.
     */
    public void setProgress(int progress) {
        LogUtils.log("VideoTrimView", "updateProgress" + progress);
        if (totalTime == 0) {
            return;
        }
        if (!pressedIndicator && !pressedSplit) {
            if (!setByUserFlag) {
                scrollProgress =
                        NumberUtils.divide(progress, totalTime) * length;
                setByUserFlag = false;
                if (scrollProgress < 0) {
                    scrollProgress = 0;
                }
                if (scrollProgress > length) {
                    scrollProgress = length;
                }
            }
        }
        invalidate();
    }


    /**
     * Vertical insets in pixels, set in initView.
     */
    int topStrokeOffset, bottomStrokeOffset;

    /**
     * Paints the thumbnails, then the overlay for the current mode, which also recomputes
     * start/end times, minRange/maxRange and labels from the edge positions; then draws the start
     * and end labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // pixelsPerSecond is nonzero only once both length and a time range of at least one second
        // are known.
        if (pixelsPerSecond == 0) {
            return;
        }
        // Mirrors about the centre; each mode branch restores before drawing text so labels are
        // not mirrored.
        if (rightToLeft) {
            canvas.save();
            canvas.scale(-1, 1, viewWidth / 2f, viewHeight / 2f);
        }
        if (mode == MODE_ADJUST_TRIM || mode == MODE_SPLIT) {
            maskPaint.setColor(getResources().getColor(R.color.white));
        }
        // The strip is drawn in a translated canvas starting at the track start below the text
        // row, length wide and reaching down to the bottom offset.
        canvas.save();
        canvas.translate(padding, textOffset + textPaint.getTextSize());
        thumbnailStrip.drawBitmaps(canvas, length, viewHeight - bottomOffset - textOffset - textPaint.getTextSize());
        canvas.restore();
        if (mode == MODE_CUT) {
            // The left handle sits just left of its selection edge and the right handle just right
            // of its own, so the inner handle bounds are the selection edges.
            cutLeftDrawable.setBounds(
                    (int) (padding - handleWidth + leftDragOffset + leftPx),
                    (int) (textOffset + textPaint.getTextSize()),
                    (int) (padding + leftDragOffset + leftPx),
                    viewHeight - bottomOffset);
            cutRightDrawable.setBounds(
                    (int) (viewWidth - padding + rightDragOffset - rightPx),
                    (int) (textOffset + textPaint.getTextSize()),
                    (int) (viewWidth - padding + handleWidth + rightDragOffset - rightPx),
                    viewHeight - bottomOffset);
            setMinRange(cutLeftDrawable.getBounds().right);
            setMaxRange(cutRightDrawable.getBounds().left);
            maskPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));

            // Dims the parts of the strip outside the selection.
            canvas.drawRect(
                    padding,
                    textOffset + textPaint.getTextSize(),
                    cutLeftDrawable.getBounds().right,
                    viewHeight,
                    maskPaint);
            canvas.drawRect(
                    cutRightDrawable.getBounds().left,
                    textOffset + textPaint.getTextSize(),
                    viewWidth - padding,
                    viewHeight,
                    maskPaint);
            cutLeftDrawable.draw(canvas);
            cutRightDrawable.draw(canvas);
            // Outlines the selected part between the handles with the stroke paint.
            canvas.drawRect(
                    cutLeftDrawable.getBounds().right,
                    textOffset + textPaint.getTextSize() + topStrokeOffset,
                    cutRightDrawable.getBounds().left,
                    viewHeight - bottomOffset - topStrokeOffset,
                    linePaint);
            maskPaint.setColor(getResources().getColor(R.color.white));

            // An edge at or beyond a track end maps exactly to 0 or totalTime.
            if (cutLeftDrawable.getBounds().right <= padding) {
                startTime = 0;
            } else {
                startTime =
                        (long)
                                (NumberUtils.divide(
                                        cutLeftDrawable.getBounds().right - padding, length)
                                        * totalTime);
            }
            if (cutRightDrawable.getBounds().left >= viewWidth - padding) {
                endTime = totalTime;
            } else {
                endTime =
                        (long)
                                (NumberUtils.divide(cutRightDrawable.getBounds().left - padding, length)
                                        * totalTime);
            }
            // When not playing, the duration label tracks the selection (0 if the edges have
            // crossed); while playing, the indicator is drawn instead, but not during a handle
            // drag.
            if (!playing) {
                if (endTime <= startTime) {
                    durationText = TimeUtils.formatTime(0L, "mm:ss.S");
                } else {
                    durationText =
                            endTime - startTime < 3600000
                                    ? TimeUtils.formatTime(endTime - startTime, "mm:ss.S")
                                    : TimeUtils.formatTime(endTime - startTime, "HH:mm:ss.S");
                }
            } else {
                if (!touchingLeft && !touchingRight) {
                    bounds = cutLeftDrawable.getBounds();
                    iconHeight = indicateDrawable.getIntrinsicHeight() - 10;
                    iconWidth = indicateDrawable.getIntrinsicWidth();
                    AppLog.logDebug(
                            "indiciteIcon",
                            "scrollProgress===" + (scrollProgress));
                    // The indicator is centred at padding + scrollProgress, and indicateRect
                    // copies its bounds for hit-testing.
                    indicateDrawable.setBounds(
                            (int) (padding - iconWidth / 2 + scrollProgress),
                            (int) (textOffset + textPaint.getTextSize() - 8),
                            (int) (padding + iconWidth / 2 + scrollProgress),
                            viewHeight);
                    indicateRect.set(
                            (int) (padding - iconWidth / 2 + scrollProgress),
                            (int) (textOffset + textPaint.getTextSize() - 8),
                            (int) (padding + iconWidth / 2 + scrollProgress),
                            viewHeight);
                    indicateDrawable.draw(canvas);
                }
            }
            startText = startTime < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatTime(startTime, "HH:mm:ss.S");
            endText = endTime < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatTime(endTime, "HH:mm:ss.S");
            // Ends the mirrored section so the label below reads normally.
            if (rightToLeft) {
                canvas.restore();
            }

            canvas.drawText(
                    String.format(getContext().getString(R.string.total), durationText),
                    viewWidth / 2
                            - textPaint.measureText(
                            String.format(getContext().getString(R.string.total), durationText))
                            / 2f,
                    textOffset,
                    textPaint);
        } else if (mode == MODE_ADJUST_TRIM) {

            AppLog.logDebug("bitmapWidth", "bitmapWidth===" + pixelsPerSecond);
            // With no committed offsets, each outer region starts two seconds wide, or half of
            // twoSecondDistance if that is larger; e.g. 30 px/s gives 60px unless the distance
            // exceeds 120px.
            if (leftPx == 0 && rightPx == 0) {
                if (pixelsPerSecond * 2 < (twoSecondDistance) / 2f) {
                    leftPx = rightPx = (int) ((twoSecondDistance) / 2f);
                } else {
                    leftPx = rightPx = pixelsPerSecond * 2;
                }
            }
            // 微调
            if (totalTime <= 5000) {
                // The outer kept regions are rebuilt from committed offsets plus any drag in
                // progress and outlined.
                cutLeftRect.set(
                        padding,
                        (int) (textOffset + textPaint.getTextSize()),
                        (int) (padding + leftPx + leftDragOffset),
                        viewHeight - topStrokeOffset);
                cutRightRect.set(
                        (int) (viewWidth - padding - rightPx + rightDragOffset),
                        (int) (textOffset + textPaint.getTextSize()),
                        viewWidth - padding,
                        viewHeight - topStrokeOffset);

                canvas.drawRect(cutLeftRect, linePaint);
                canvas.drawRect(cutRightRect, linePaint);
            } else {
                cutLeftRect.set(
                        padding,
                        (int) (textOffset + textPaint.getTextSize()),
                        (int) (padding + leftPx + leftDragOffset),
                        viewHeight - topStrokeOffset);
                cutRightRect.set(
                        (int) (viewWidth - padding - rightPx + rightDragOffset),
                        (int) (textOffset + textPaint.getTextSize()),
                        viewWidth - padding,
                        viewHeight - topStrokeOffset);
                canvas.drawRect(cutLeftRect, linePaint);
                canvas.drawRect(cutRightRect, linePaint);
            }

            // Masks the removed middle, inset by 1dp so the outlines stay visible.
            maskPaint.setColor(getResources().getColor(R.color.bg_black_alpha_100));
            int strokeGap = DensityUtils.dp2px(getContext(), 1);
            canvas.drawRect(
                    cutLeftRect.right + strokeGap,
                    cutLeftRect.top,
                    cutRightRect.left - strokeGap,
                    cutRightRect.bottom + topStrokeOffset,
                    maskPaint);

            maskPaint.setColor(getResources().getColor(R.color.white));
            // Knobs drawn on the two inner edges.
            canvas.drawCircle(
                    cutLeftRect.right,
                    viewHeight
                            - bottomOffset
                            - (cutLeftRect.bottom + topStrokeOffset - cutLeftRect.top) / 2,
                    circleRadius,
                    circlePaint);
            canvas.drawCircle(
                    cutRightRect.left,
                    viewHeight
                            - bottomOffset
                            - (cutRightRect.bottom + topStrokeOffset - cutRightRect.top) / 2,
                    circleRadius,
                    circlePaint);

            // Edge times are derived the same way as in cut mode, snapping at the track ends.
            setMinRange(cutLeftRect.right);
            setMaxRange(cutRightRect.left);
            if (cutLeftRect.right <= padding) {
                startTime = 0;
            } else {
                startTime =
                        (long)
                                (NumberUtils.divide(cutLeftRect.right - padding, length)
                                        * totalTime);
            }
            if (cutRightRect.left >= viewWidth - padding) {
                endTime = totalTime;
            } else {
                endTime =
                        (long)
                                (NumberUtils.divide(cutRightRect.left - padding, length)
                                        * totalTime);
            }

            // Edges within 5px during a drag are treated as meeting: the moving edge takes the
            // other edge's time.
            if (touchingLeft) {
                if (cutRightRect.left <= cutLeftRect.right + 5) {
                    startTime = endTime;
                }
            }
            if (touchingRight) {
                if (cutRightRect.left <= cutLeftRect.right + 5) {
                    endTime = startTime;
                }
            }

            startText = startTime < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatTime(startTime, "HH:mm:ss.S");
            endText = endTime < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatTime(endTime, "HH:mm:ss.S");
            // Kept time is the two outer parts; e.g. total 60000, start 10000, end 50000 gives
            // 20000.
            selectedDuration = totalTime - endTime + startTime;
            durationText = selectedDuration < 3600000 ? TimeUtils.formatTime(selectedDuration, "mm:ss.S") : TimeUtils.formatTime(selectedDuration, "HH:mm:ss.S");
            // The indicator is drawn only within the strip's height, while its hit rectangle
            // extends to the view bottom.
            if (playing) {
                indicateDrawable.getIntrinsicHeight();
                int indicateWidth = indicateDrawable.getIntrinsicWidth();
                indicateDrawable.setBounds(
                        (int) (padding - indicateWidth / 2 + scrollProgress),
                        cutLeftRect.top,
                        (int) (padding + indicateWidth / 2 + scrollProgress),
                        cutLeftRect.bottom);
                indicateRect.set(
                        (int) (padding - indicateWidth / 2 + scrollProgress),
                        (int) (textOffset + textPaint.getTextSize() - 8),
                        (int) (padding + indicateWidth / 2 + scrollProgress),
                        viewHeight);
                indicateDrawable.draw(canvas);
            }
            if (rightToLeft) {
                canvas.restore();
            }
            canvas.drawText(
                    String.format(getContext().getString(R.string.total), durationText),
                    viewWidth / 2
                            - textPaint.measureText(
                            String.format(getContext().getString(R.string.total), durationText))
                            / 2f,
                    textOffset,
                    textPaint);

        } else if (mode == MODE_SPLIT) {
            indicateDrawable.getIntrinsicHeight();
            int indicateWidth = indicateDrawable.getIntrinsicWidth();
            float lineX = splitX;
            // The line is clamped to the track. At an end the label shows endTime or startTime;
            // otherwise it shows the proportional time, e.g. 450px into a 900px track over 60000
            // ms shows 30000.
            if (lineX >= viewWidth - padding) {
                lineX = viewWidth - padding;
                durationText = endTime < 3600000 ? TimeUtils.formatTime(endTime, "mm:ss.S") : TimeUtils.formatTime(endTime, "HH:mm:ss.S");
            } else if (lineX <= padding) {
                lineX = padding;
                durationText = startTime < 3600000 ? TimeUtils.formatTime(startTime, "mm:ss.S") : TimeUtils.formatTime(startTime, "HH:mm:ss.S");
            } else {
                currentTime = (long) (NumberUtils.divide(lineX - padding, length) * (endTime - startTime));
                durationText = currentTime < 3600000 ? TimeUtils.formatTime(currentTime, "mm:ss.S") : TimeUtils.formatTime(currentTime, "HH:mm:ss.S");
            }
            canvas.drawLine(
                    lineX,
                    textOffset + textPaint.getTextSize() - 8,
                    lineX,
                    viewHeight,
                    linePaint);

            canvas.drawCircle(
                    lineX,
                    viewHeight
                            - (viewHeight
                            - (textOffset + textPaint.getTextSize())
                            + 8) / 2,
                    circleRadius,
                    circlePaint);

            // Records the drawn line area and a touch area widened by 8dp on each side.
            splitRect.set(
                    (int) (lineX - indicateWidth / 2),
                    (int) (textOffset + textPaint.getTextSize() - 8),
                    (int) (lineX + indicateWidth / 2),
                    viewHeight);

            splitTouchRect.set(
                    (int)
                            (lineX
                                    - indicateWidth / 2
                                    - DensityUtils.dp2px(getContext(), 8)),
                    (int) (textOffset + textPaint.getTextSize() - 8),
                    (int)
                            (lineX
                                    + indicateWidth / 2
                                    + DensityUtils.dp2px(getContext(), 8)),
                    viewHeight);
            // The split position in ms is published through minRange.
            setMinRange((long) lineX);

            if (playing) {
                indicateDrawable.setBounds(
                        (int)
                                (padding
                                        - indicateWidth / 2
                                        + scrollProgress),
                        splitTouchRect.top,
                        (int)
                                (padding
                                        + indicateWidth / 2
                                        + scrollProgress),
                        splitTouchRect.bottom);
                indicateRect.set(
                        (int)
                                (padding
                                        - indicateWidth / 2
                                        + scrollProgress),
                        (int) (textOffset + textPaint.getTextSize() - 8),
                        (int)
                                (padding
                                        + indicateWidth / 2
                                        + scrollProgress),
                        viewHeight);
                indicateDrawable.draw(canvas);
            }
            if (rightToLeft) {
                canvas.restore();
            }
            // In split mode the centre label is the split time itself.
            canvas.drawText(
                    durationText, viewWidth / 2 - textPaint.measureText(durationText) / 2f, textOffset, textPaint);

        }

        // Right-to-left layouts swap the sides of the start and end labels.
        if (rightToLeft) {
            canvas.drawText(endText, padding, textOffset, textPaint);
            canvas.drawText(
                    startText,
                    viewWidth - padding - textPaint.measureText(endText),
                    textOffset,
                    textPaint);
        } else {
            canvas.drawText(startText, padding, textOffset, textPaint);
            canvas.drawText(
                    endText,
                    viewWidth - padding - textPaint.measureText(endText),
                    textOffset,
                    textPaint);
        }
    }

    /**
     * Caches the measured size and the layout direction used by drawing and touch mirroring.
     */
    @Override
    protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        rightToLeft = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Recomputes everything that depends on width: the centred split line, length, pixelsPerSecond
     * and twoSecondDistance. Then notifies sizeReadyListener so callers can set ranges that need
     * length.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        splitX = w / 2;
        length = w - (padding * 2);
        pixelsPerSecond = 0;
        if (endTime != 0) {
            int count =
                    (int)
                            ((endTime / 1000) > maxSecondsLimit
                                    ? maxSecondsLimit
                                    : endTime / 1000);
            if (count != 0) {
                pixelsPerSecond = length / count;
            }
        }
        updateTwoSecondDistance();
        LogUtils.log("VideoTrimView", "length=" + length);
        LogUtils.log("VideoTrimView", "padding=" + padding);
        if (sizeReadyListener != null) {
            sizeReadyListener.onSizeReady();
        }
    }

    /**
     * Drives the drag cycle: DOWN selects and snapshots, MOVE clamps and notifies, UP commits
     * offsets and clears flags. Every event triggers a redraw and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Mirroring x matches the flipped canvas, so hit tests run in left-to-right
                // coordinates.
                downX = rightToLeft ? viewWidth - event.getX() : event.getX();
                downY = event.getY();
                updateTouchTarget(downX, downY);
                // Edge positions at touch start are the reference points for handleDrag's clamps.
                if (mode == MODE_ADJUST_TRIM) {
                    savedLeftX = cutLeftRect.right;
                    savedRightX = cutRightRect.left;
                } else if (mode == MODE_SPLIT) {
                    splitStartX = splitX;
                }
                break;
            case MotionEvent.ACTION_UP:

                // Commits the left drag: leftPx grows by dragDelta (not below 0) while the offset
                // returns to 0, so the edge stays where it was drawn.
                if (touchingLeft) {
                    leftDragOffset = 0;
                    leftPx = (int) (leftPx + dragDelta);
                    leftPx = Math.max(leftPx, 0);
                    if (seekListener != null) {
                        seekListener.onTouchUp(getCurrentTime(), touchingRight);
                    }
                } else if (touchingRight) {
                    rightDragOffset = 0;
                    // The right offset counts from the track end, so a rightward drag shrinks it;
                    // e.g. rightPx 100 with dragDelta 40 becomes 60. Positive values are capped.
                    rightPx = (int) (rightPx - dragDelta);
                    if (rightPx > 0) {
                        rightPx = Math.min(rightPx,
                                (viewWidth - handleWidth - (int) twoSecondDistance - padding));
                    }
                    if (seekListener != null) {
                        seekListener.onTouchUp(getCurrentTime(), touchingRight);
                    }
                }
                dragDelta = 0;
                // Notifies before the flags are cleared so getCurrentTime still sees which element
                // was released, and lets setProgress follow playback again.
                if (pressedSplit || pressedIndicator) {
                    if (seekListener != null) {
                        seekListener.onTouchUp(getCurrentTime(), false);
                    }
                    setByUserFlag = false;
                }
                pressedSplit = false;
                touchingLeft = false;
                touchingRight = false;
                pressedIndicator = false;
                // Resets the drag origin for the next gesture.
                if (mode == MODE_CUT) {
                    downY = curY;
                    downX = savedLeftX = leftPx;
                    savedRightX = rightPx;
                } else {
                    downX = curX;
                    downY = curY;
                    savedLeftX = cutLeftRect.right;
                    savedRightX = cutRightRect.left;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves use the same mirroring as ACTION_DOWN before handleDrag compares them with
                // downX.
                curX = rightToLeft ? viewWidth - event.getX() : event.getX();
                curY = event.getY();
                if (!handleDrag(downX)) {
                    return true;
                }
                break;
        }
        // Redraws from the UI or any thread and consumes the event so the rest of the gesture
        // arrives here.
        postInvalidate();
        return true;
    }

    /**
     * Lets the owner set or clear the flag that makes setProgress ignore playback updates.
     */
    public void setByUser(boolean by) {
        setByUserFlag = by;
    }

    /**
     * Converts a left time in ms into the committed left offset; e.g. 15000 of 60000 on 900px
     * gives 225.
     */
    public void setCurLeftX(int progress) {
        leftPx = (int) (NumberUtils.divide(progress, totalTime) * length);
        invalidate();
    }

    /**
     * Converts a right time into an offset from the track end; e.g. 45000 of 60000 on 900px gives
     * 225.
     */
    public void setCurRightX(int progress) {
        rightPx = (int) (NumberUtils.divide(totalTime - progress, totalTime) * length);
        invalidate();
    }

    /**
     * Same conversion as setCurLeftX.
     */
    public void setCutLeftX(int progress) {
        leftPx = (int) (NumberUtils.divide(progress, totalTime) * length);
        invalidate();
    }

    /**
     * Same conversion as setCurRightX.
     */
    public void setCutRightX(int progress) {
        rightPx = (int) (NumberUtils.divide(totalTime - progress, totalTime) * length);
        invalidate();
    }

    /**
     * Takes a view x coordinate, removes the margin and stores the time in ms.
     */
    public void setMaxRange(long max) {
        maxRange = distanceToProgress(max - padding);
    }

    /**
     * Does not recompute twoSecondDistance; the new value takes effect at the next setTotalTime,
     * setTimeRange or size change.
     */
    public void setMinPeriod(int duration) {
        minPeriod = duration;
    }

    /**
     * Takes a view x coordinate, like setMaxRange.
     */
    public void setMinRange(long min) {
        minRange = distanceToProgress(min - padding);
    }

    /**
     * Switches the overlay and touch handling; offsets and flags carry over unchanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setOnSeekToProgressListener(OnSeekToProgressListener listener) {
        seekListener = listener;
    }

    public void setOnSizeReadyListener(OnSizeReadyListener listener) {
        sizeReadyListener = listener;
    }

    /**
     * Playing enables drawing and grabbing of the playback indicator.
     */
    public void setPlay(boolean play) {
        this.playing = play;
        invalidate();
    }

    /**
     * Updates only the total and the minimum gap; offsets and labels stay as they were.
     */
    public void setTotalTime(long time) {
        totalTime = time;
        updateTwoSecondDistance();
    }

    /**
     * Committed pixel widths from the track start to the left edge and from the right edge to the
     * track end.
     */
    private int leftPx;
    private int rightPx;

    /**
     * Edge x positions at the last ACTION_DOWN or ACTION_UP, used by adjust-mode clamps.
     */
    int savedLeftX = 0;
    int savedRightX = 0;

    /**
     * Drag callbacks, all with times in ms computed by getCurrentTime.
     */
    public interface OnSeekToProgressListener {

        /**
         * Playback indicator moved by the user.
         */
        public void onSeekProgress(long progress);

        /**
         * Left handle, left edge or split line moved.
         */
        public void onLeftTimeChanged(long progress);

        /**
         * Sent on each indicator move, just before onSeekProgress.
         */
        public void onDragStart();

        /**
         * Right handle or edge moved.
         */
        public void onRightTimeChanged(long progress);

        /**
         * Sent at ACTION_DOWN, before the hit test.
         */
        public void onTouchDown(long progress);

        /**
         * right is true only when a right handle or edge is released.
         */
        public void onTouchUp(long progress, boolean right);
    }

    /**
     * Called at the end of onSizeChanged, once length is known.
     */
    public interface OnSizeReadyListener {

        public void onSizeReady();
    }

    RectF rectF = new RectF();
    Rect bounds = new Rect();
    float[] matrixValues = new float[16];
}
