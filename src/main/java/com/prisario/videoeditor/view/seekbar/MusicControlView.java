/*
 * Shows a horizontal track with two draggable thumbs that select a start and end point within
 * totalTime, mapping each thumb's x linearly to a time across the track inset by padding on both
 * sides. Touch-down hit-tests the thumbs' last drawn bounds and marks one pressed. Moves then
 * reposition that thumb, pushing the other one along to keep a fixed minimum gap, and recompute
 * startTime and endTime. Layout (onMeasure then onSizeChanged) fixes viewWidth, trackWidth and
 * thumbWidth. The time setters convert times back to thumb positions, so setTotalTime must come
 * before setStarTime or setEndTime, since a zero totalTime makes their BigDecimal division throw.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.NumberUtils;
import com.prisario.videoeditor.utils.TimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import media.moviestudio.video.maker.R;

public class MusicControlView extends View {
	private Thumb startThumb;
	private Thumb endThumb;
	/**
	 * Minimum-gap unit in pixels: trackWidth / stepCount, set in onSizeChanged and setTotalTime;
	 * the two thumbs are kept at least twice this apart while dragging.
	 */
	private float thumbWidth;
	/**
	 * 格子数
	 */
	private int stepCount = 10;
	/**
	 * 分割线Paint
	 */
	private Paint linePaint;
	/**
	 * 文字Paint
	 */
	private Paint textPaint;
	/**
	 * 背景线条颜色
	 */
	private int baseColor = getResources().getColor(R.color.white);
	/**
	 * 所选线条颜色
	 */
	private int indicateColor = getResources().getColor(R.color.tabIndicate_color);

	/**
	 * 总时间
	 */
	private long totalTime;
	/**
	 * 开始时间
	 */
	private long startTime;
	/**
	 * 结束时间
	 */
	private long endTime;
	/**
	 * View的宽
	 */
	private int viewWidth;
	/**
	 * View的高
	 */
	private int viewHeight;
	/**
	 * 底部划线的宽度
	 */
	private int trackWidth;
	/**
	 * 底部与边界的间距
	 */
	private int padding;

	/*
	 * 选中盘起的宽度
	 */
	private int thumbHalfSize;
	/**
	 * Assigned from 29 dp in the constructor; hit testing in isTouchOnThumb uses its own fixed 16
	 * dp slop instead.
	 */
	private int touchRange;
	private Drawable startDrawable;
	private Drawable endDrawable;
	/*
	 * 当前进度线的长度
	 */
	private int selectWidth;
	/*
	 *  图标矩阵
	 */
	private RectF thumbRect;

	public MusicControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MusicControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		thumbHalfSize = DensityUtils.dp2px(context, 8.0F);
		touchRange = DensityUtils.dp2px(context, 29.0F);
		startThumb = new Thumb();
		endThumb = new Thumb();
		thumbRect = new RectF();
		startDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.shape_music_seekbar_indicate);
		endDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.shape_music_seekbar_indicate);
		initPaints(defStyle);
	}


	/**
	 * 得到要求的秒数
	 *
	 * @param time
	 *            时间
	 */
	private int parseSeconds(long time) {
		// Formats the time as minutes and seconds, then adds them back up, so any part of the
		// value beyond minutes and seconds is left out of the count.
		String[] times = TimeUtils.formatTime(time, "mm:ss").split(":");
		return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
	}

	private long currentTime = 0;

 
	/**
	 * Checks each thumb's drawable bounds, widened by 16 dp on every side; the start thumb is
	 * tested first, so where the two areas overlap the start thumb wins. The bounds come from the
	 * last onDraw, so hit testing follows what was last drawn.
	 */
	private boolean isTouchOnThumb(float touchX, float touchY) {
		Rect left = startDrawable.getBounds();
		Rect right = endDrawable.getBounds();
		if (touchX >= (left.left - DensityUtils.dp2px(getContext(), 16.0F)) && touchX <= (left.right + DensityUtils.dp2px(getContext(), 16.0F))
				&& touchY >= (left.top - DensityUtils.dp2px(getContext(), 16.0F))
				&& touchY <= (left.bottom + DensityUtils.dp2px(getContext(), 16.0F))) {
			this.startThumb.setPressed(true);
			return true;
		} else if (touchX >= (right.left - DensityUtils.dp2px(getContext(), 16.0F))
				&& touchX <= (right.right + DensityUtils.dp2px(getContext(), 16.0F))
				&& touchY >= (right.top - DensityUtils.dp2px(getContext(), 16.0F))
				&& touchY <= (right.bottom + DensityUtils.dp2px(getContext(), 16.0F))) {
			this.endThumb.setPressed(true);
			return true;
		}

		return false;
	}

	private void initPaints(int defStyle) {
		setLayerType(LAYER_TYPE_HARDWARE, null);
		padding = (int) getResources().getDimension(R.dimen.dp_10);
		selectWidth = (int) getResources().getDimension(R.dimen.dp_2);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3f);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(3f);
		textPaint.setTextSize(getResources().getDimension(R.dimen.sp_14));
		textPaint.setColor(Color.WHITE);
	}

	/**
	 * 移动游标滑动到的位置(The sliding for the position of the cursor)
	 *
	 * @param mx
	 */
	private void moveThumbs(float mx) {

			// Start thumb dragging: free movement between the left edge and two thumbWidths before
			// the end thumb; past that it pushes the end thumb right. Example: viewWidth 1000,
			// padding 30, stepCount 10 gives trackWidth 940 and thumbWidth 94 (gap 188). With the
			// end thumb at 800, mx 700 is past 612 but under 782, so the end thumb goes to 888 and
			// the start thumb to 700.
			if (startThumb.isPressed()) {
				if (mx > padding && mx < endThumb.getX() - thumbWidth * 2) {
					AppLog.logDebug("move--", "distacen===" + thumbWidth + ", right.x==" + endThumb.getX() + ", move.x==" + mx);
					startThumb.setX(mx);
				} else if(mx > endThumb.getX() - thumbWidth * 2 && mx < viewWidth - padding - thumbWidth * 2){
					// When pushing would carry the end thumb past the right edge, only the end
					// thumb is pinned there and the start thumb stays where it was.
					if(mx + thumbWidth * 2 >= viewWidth - padding){
						endThumb.setX(viewWidth - padding);
					}else {
						endThumb.setX(mx + thumbWidth * 2);
						startThumb.setX(mx);
					}

				} else if(mx <= padding){
					startThumb.setX(padding);
				}
			}

		// Mirror of the start-thumb case: the end thumb moves freely above the start thumb plus
		// the gap, and below that it drags the start thumb left, with the start thumb pinned at
		// padding when it would go past the left edge.
		if (endThumb.isPressed()) {
			if (mx < viewWidth - padding && mx > startThumb.getX() + thumbWidth * 2) {
				endThumb.setX(mx);
				AppLog.logDebug("move--1", "distacen===" + thumbWidth + ", right.x==" + endThumb.getX() + ", move.x==" + mx);
			} else if (mx < startThumb.getX() + thumbWidth * 2 && mx > padding + thumbWidth * 2) {
				AppLog.logDebug("move--2", "distacen===" + thumbWidth + ", right.x==" + endThumb.getX() + ", move.x==" + mx);
				if(mx - thumbWidth * 2 <= padding){
					startThumb.setX(padding);
				}else {
					startThumb.setX(mx - thumbWidth * 2);
					endThumb.setX(mx);
				}
			} else if(mx >= viewWidth - padding){
				endThumb.setX(viewWidth - padding);
			}
		}

		// Converts positions back to times linearly; at the example above, start x 700 gives (700
		// - 30) / 940 of totalTime.
		startTime = (long) ((startThumb.getX() - padding) / trackWidth * totalTime);
		AppLog.logDebug("bbbbb", "starttimr==" + startTime + ", currx==" + startThumb.getX() + ", paddingstart===" + padding);
		endTime = (long) ((endThumb.getX() - padding) / trackWidth * totalTime);
	}

	boolean touchingThumb = false;
	private boolean dragging;

	/**
	 * Clears both pressed flags, so the next onDraw paints the thumbs and progress marker again.
	 */
	private void stopMoving() {
		AppLog.logDebug("asda", "asda");
		touchingThumb = false;
		if (startThumb.isPressed() || endThumb.isPressed()) {
			dragging = false;
		}
		startThumb.setPressed(false);
		endThumb.setPressed(false);
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		linePaint.setColor(baseColor); // 画基准线
		// The base track runs from padding to viewWidth - padding, the same span trackWidth
		// measures.
		canvas.drawLine(padding, viewHeight / 2, viewWidth - padding, viewHeight / 2, linePaint);

		linePaint.setColor(indicateColor); // 选择部分的线
		canvas.drawLine(startThumb.getX(), startThumb.getY(), endThumb.getX(), endThumb.getY(), linePaint);
//绘制当前进度
		textPaint.setColor(Color.WHITE);
		// Progress fraction is |currentTime - startTime| / (endTime - startTime), rounded up to
		// three decimals, then scaled onto the selected segment's pixel length.
		BigDecimal currentBD = new BigDecimal(String.valueOf(Math.abs(currentTime - startTime)));
		BigDecimal bitLengthB = new BigDecimal(String.valueOf(endTime - startTime));
		// An empty selection would make the BigDecimal division throw, so drawing stops after the
		// two lines.
		if (endTime == startTime) {
			AppLog.logDebug("sooo", "starTime==" + startTime + ", " + "endTime===" + endTime);
			return;
		}
		float dis = currentBD.divide(bitLengthB, 3, RoundingMode.UP).floatValue();
		float sx = dis * (endThumb.getX() - startThumb.getX());
		// The progress marker and thumb drawables are drawn only while no thumb is pressed; this
		// is also where their bounds are refreshed for isTouchOnThumb.
		if (!startThumb.isPressed() && !endThumb.isPressed()) {
			canvas.drawLine(startThumb.getX() + sx, viewHeight / 2, startThumb.getX() + selectWidth + sx, viewHeight / 2, textPaint);

			// Each thumb is a square thumbHalfSize pixels wide centred on its point; for example
			// thumbHalfSize 16 gives bounds from x - 8 to x + 8.
			int startThumbLeft = (int) (startThumb.getX() - thumbHalfSize / 2);
			int startThumbTop = (int) (startThumb.getY() - thumbHalfSize / 2);
			int startThumbRight = (int) (startThumb.getX() + thumbHalfSize / 2);
			int startThumbBottom = (int) (startThumb.getY() + thumbHalfSize / 2);
			startDrawable.setBounds(startThumbLeft, startThumbTop, startThumbRight, startThumbBottom);
			startThumb.setBounds(startThumbLeft, startThumbTop, startThumbRight, startThumbBottom);
			startDrawable.draw(canvas);

			int endThumbLeft = (int) (endThumb.getX() - thumbHalfSize / 2);
			int endThumbTop = (int) (endThumb.getY() - thumbHalfSize / 2);
			int endThumbRight = (int) (endThumb.getX() + thumbHalfSize / 2);
			int endThumbBottom = (int) (endThumb.getY() + thumbHalfSize / 2);
			endDrawable.setBounds(endThumbLeft, endThumbTop, endThumbRight, endThumbBottom);
			endThumb.setBounds(endThumbLeft, endThumbTop, endThumbRight, endThumbBottom);
			endDrawable.draw(canvas);
		}


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Relies on onMeasure having set viewWidth before this callback runs.
		trackWidth = viewWidth - padding * 2;
		if (stepCount != 0) {
			thumbWidth = NumberUtils.divide((viewWidth - padding * 2), stepCount);

		}
		// A size change places both thumbs from startTime and endTime, or at the track ends while
		// totalTime is not set.
		startThumb.setX(totalTime == 0 ? padding : startTime * 1f / totalTime * trackWidth + padding);
		startThumb.setY(h / 2);
		endThumb.setX(totalTime == 0 ? w - padding : endTime * 1f / totalTime * trackWidth + padding);
		endThumb.setY(h / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed and followed by a redraw; moves reposition a thumb only when one
		// was marked pressed on touch-down.
		float touchX = event.getX();
		float touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchingThumb = isTouchOnThumb(touchX, touchY);
				AppLog.logDebug("touch?", "touch==" + touchingThumb);
				break;
			case MotionEvent.ACTION_MOVE:

				moveThumbs(touchX);

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopMoving();
				break;
		}
		invalidate();

		return true;
	}

	/**
	 * 尾端时间(End time)
	 *
	 * @param endTime
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// The fraction endTime / totalTime is rounded up to three decimals before scaling onto
		// trackWidth; before layout trackWidth is 0, so the thumb lands at padding until
		// onSizeChanged places it again.
		BigDecimal endTimeB = new BigDecimal(String.valueOf(endTime));
		BigDecimal totalTimeB = new BigDecimal(String.valueOf(totalTime));
		BigDecimal endTimeConnect = endTimeB.divide(totalTimeB, 3, RoundingMode.UP);
		endThumb.setX(endTimeConnect.floatValue()*trackWidth + padding);
		invalidate();
	}

	public void setSeekListener(SeekListener seekListener) {

	}

	/**
	 * 前端时间(Front time)
	 *
	 * @param starTime
	 */
	public void setStarTime(long starTime) {
		// Same conversion as setEndTime, for the start thumb.
		this.startTime = starTime;
		BigDecimal startTimeB = new BigDecimal(String.valueOf(starTime));
		BigDecimal totalTimeB = new BigDecimal(String.valueOf(totalTime));
		BigDecimal startTimeConnect = startTimeB.divide(totalTimeB, 3, RoundingMode.UP);
		startThumb.setX(startTimeConnect.floatValue()*trackWidth + padding);
		invalidate();
	}

	/**
	 * 需要render的视频总长度(The total length of the video needs render)
	 *
	 * @param totalTime
	 *            需要剪辑的视频总长度
	 */
	public void setTotalTime(long totalTime) {
		// Resets the selection to the whole length and re-derives stepCount and thumbWidth; thumb
		// positions are not moved here but by onSizeChanged or the time setters. If parsing fails,
		// stepCount keeps its previous value.
		this.totalTime = totalTime;
		startTime = 0;
		endTime = totalTime;
		try {
			stepCount = parseSeconds(totalTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (viewWidth != 0){
			if(stepCount != 0) {
				thumbWidth = NumberUtils.divide((viewWidth - padding * 2) , stepCount);
			}
		}

		invalidate();
	}

 	public interface SeekListener {
	}

	/**
	 * Holds one thumb's centre point, its pressed state and the integer bounds last drawn for it.
	 */
	public class Thumb {

		Rect bounds = new Rect();
		float x;

		float y;

		boolean pressed;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public boolean isPressed() {
			return pressed;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}

		public void setPressed(boolean pressed) {
			this.pressed = pressed;
		}

		public void setBounds(float left, float top, float right, float bottom) {
			bounds.set((int) left, (int) top, (int) right, (int) bottom);
		}

	}
}
