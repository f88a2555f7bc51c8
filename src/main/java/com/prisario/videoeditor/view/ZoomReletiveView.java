/*
 * A RelativeLayout that holds a centered TextView and draws a delete icon on its top-left corner
 * and a rotate icon on its bottom-right corner. The layout listens to its own touches. On down,
 * checkTouchLocation decides which target was hit and sets the shared flags. On move, onTouch
 * reads those flags and either drags the text view or raises its scale. The corner points are
 * created in onMeasure and updated by moveView and scaleTextView, and onDraw places the icons from
 * them.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.DensityUtils;

import media.moviestudio.video.maker.R;

public class ZoomReletiveView extends RelativeLayout implements View.OnTouchListener {

    private PointF tempPointF1 = new PointF();
    private PointF tempPointF2 = new PointF();
    private PointF tempPointF3 = new PointF();

    /**
     * Last touch position in this layout's coordinates; each move measures its step from it and
     * then replaces it.
     */
    private Point touchPoint = new Point();  //touch down点

    /**
     * Corners of the text view in this layout's coordinates, created in onMeasure and updated
     * after moves and scaling; onDraw uses topLeft and bottomRight.
     */
    private Point topLeft;    //左上
    private Point topRight;    //右上
    private Point bottomLeft;    //左下
    private Point bottomRight;    //右下

    private TextView textView;
    private int viewWidth;                  //  当前View的宽度
    private int viewHeight;                 //  当前View的高度

    /**
     * 24 dp converted to pixels; each icon is a square of this size centered on its corner.
     */
    private int controlSize;                //  控制点的图标的大小
    private int controlRadius;              //  控制点的图标的半径

    private int textWidth;
    private int textHeight;

    private Drawable rotateIcon;            //  右下角旋转、缩放图标
    private Drawable deleteIcon;            //  左上角删除图标

    private Paint borderPaint;              //  边框画笔
    private int borderColor;                //  边框画笔颜色
    private RectF textRect;
    private Paint textPaint;

    /**
     * Applied to both axes of the text view; it only ever grows.
     */
    private float scale = 1f;               //按比例缩放

    /**
     * These flags are set together on each down event, so at most one of them is true.
     */
    private boolean isControlTouch;
    private boolean isDeleteTouch;
    private boolean isTextViewTouch;
    /**
     * True only during a move event that scales through the rotate icon; reset at the start of
     * each move.
     */
    boolean rotating;

    private void initTextView() {
        textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centering applies at layout time; the moves that moveView makes later bypass these
        // params.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        textView.setText("1231");
        textView.setTextSize(18);
        textView.setBackground(getResources().getDrawable(R.drawable.border));

        addView(textView, params);
    }

    /**
     * Checks the rotate icon first and then the delete icon, so where they overlap the rotate icon
     * wins. Icon bounds come from the last onDraw.
     */
    private boolean checkTouchLocation(Point point) {
        Rect rotateRect = rotateIcon.getBounds();  //旋转点
        Rect rectDelete = deleteIcon.getBounds();  //删除点

        AppLog.logDebug("checkDownLocation", "checkDownLocation.x" + point.x + ", left=" + textView.getLeft()  + ", right=" + textView.getRight());
        AppLog.logDebug("checkDownLocation", "checkDownLocation.y" + point.y + ", top=" + textView.getTop()  + ", bottom=" + textView.getBottom());

        AppLog.logDebug("checkDownLocation", "checkDownLocation.x" + point.x + ", control.left=" + rotateRect.left + ", control.right=" + rotateRect.right);
        AppLog.logDebug("checkDownLocation", "checkDownLocation.y" + point.y + ", control.top=" + rotateRect.top + ", control.bottom=" + rotateRect.bottom);


        if (point.x >= rotateRect.left && point.x <= rotateRect.right) {
            if (point.y >= rotateRect.top && point.y <= rotateRect.bottom) {
                isControlTouch = true;
                isDeleteTouch = false;
                isTextViewTouch = false;
                return true;
            }
        }

        if (point.x >= rectDelete.left && point.x <= rectDelete.right) {
            if (point.y >= rectDelete.top && point.y <= rectDelete.bottom) {
                isDeleteTouch = true;
                isControlTouch = false;
                isTextViewTouch = false;
                return true;
            }
        }

        // Compares against the text view's size measured from this layout's origin, not against
        // its position; e.g. a 100 by 40 view at left 150 still matches a touch at (50, 20).
        if (point.x >= 0 && point.x <= textView.getWidth()) {
            if (point.y >= 0 && point.y <= textView.getHeight()) {
                isTextViewTouch = true;
                isControlTouch = false;
                isDeleteTouch = false;
                return true;
            }
        }

        // A hit inside the text view's laid-out bounds sets the text flag but still returns false,
        // so a later move drags the text while the down event takes the non-early path in onTouch.
        if (point.x > textView.getLeft() && point.x < textView.getRight()
                && point.y > textView.getTop() && point.y < textView.getBottom()) {
            isTextViewTouch = true;
            isControlTouch = false;
            isDeleteTouch = false;
        } else {
            //重置
            isControlTouch = false;
            isDeleteTouch = false;
            isTextViewTouch = false;
        }

        return false;
    }

    public ZoomReletiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomReletiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTextView();
        initControls(attrs, defStyleAttr);

    }

    private void initControls(AttributeSet attrs, int defStyleAttr) {
        // ViewGroups skip onDraw by default; clearing this flag lets the icons draw.
        setWillNotDraw(false);
        // The layout listens to its own touches, so event coordinates are in the same space as the
        // corner points and the icon bounds.
        setOnTouchListener(this);

        controlSize = DensityUtils.dpToPx(getContext(), 24);
        controlRadius = controlSize / 2;

        rotateIcon = getResources().getDrawable(R.drawable.vector_control);
        deleteIcon = getResources().getDrawable(R.drawable.ic_ctl_delete);

        borderColor = getResources().getColor(R.color.white);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5f);

        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2f);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), 18));
        textPaint.setColor(Color.WHITE);

        textRect = new RectF();
    }

    private void moveView(View v, int moveX, int moveY) {

        int mLeft = v.getLeft();
        int mRight = v.getRight();
        int mTop = v.getTop();
        int mBottom = v.getBottom();
        AppLog.logDebug("moveTextView", "left==" + mLeft);
        // Shifts the view by calling layout directly, without touching its layout params, so the
        // next layout pass places it by its params again.
        v.layout(mLeft + moveX, mTop + moveY, mRight + moveX, mBottom + moveY);

        updateCornerPoints(v);

    }

    int[] locationOnScreen = new int[2];

    private void scaleTextView() {

        textView.setScaleX(scale);
        textView.setScaleY(scale);

        // The window position is only logged and is not used further.
        textView.getLocationInWindow(locationOnScreen);
        AppLog.logDebug("gc", "out[0]===" + locationOnScreen[0] + ", out[1]==" + locationOnScreen[1]);
        // Scaling changes how the view draws but not its left, top, right or bottom, so the
        // corners and icons stay on the unscaled bounds.
        updateCornerPoints(textView);
    }

    private void updateCornerPoints(View textView) {
        //更新控制点
        topLeft.x = textView.getLeft();    //左上
        topLeft.y = textView.getTop();    //左上

        topRight.x = textView.getRight();    //右上
        topRight.y = textView.getTop();         //右上

        bottomLeft.x = textView.getLeft();	   //左下
        bottomLeft.y = textView.getBottom();

        bottomRight.x = textView.getRight();    //右下
        bottomRight.y = textView.getBottom();   //右下
    }

    boolean drawCircle = false;

    @Override
    protected void onDraw(Canvas canvas) {

        borderPaint.setColor(borderColor);


        //计算画布
        AppLog.logDebug("point---", "ltpoint==" + topLeft.x + ", rtPoint.x" + topRight.x);

        textRect.set(viewWidth / 2 - textPaint.measureText("132654") / 2 - controlRadius / 4, viewHeight / 2 - textPaint.getTextSize() / 2,
                viewWidth / 2 + textPaint.measureText("132654") / 2 + controlRadius / 4, viewHeight / 2 + textPaint.getTextSize() / 2 + controlRadius / 4);

        AppLog.logDebug("myBouds", ", left==" + rotateIcon.getBounds().left + ", right==" + rotateIcon.getBounds().right + ", width==" + viewWidth);
        if (drawCircle) {
            // Once the first ACTION_UP has occurred, a circle of radius 30 px is drawn at (100,
            // 100) on every draw.
            canvas.drawCircle(100, 100, 30, borderPaint);

        }

        //左上角删除图标
        deleteIcon.setBounds(topLeft.x - controlRadius, topLeft.y - controlRadius, topLeft.x + controlRadius, topLeft.y + controlRadius);
        // Example: with a corner at (100, 50) and a radius of 36 px, the icon covers (64, 14) to
        // (136, 86).
        deleteIcon.draw(canvas);

        //右下角旋转图标
        rotateIcon.setBounds(bottomRight.x - controlRadius, bottomRight.y - controlRadius, bottomRight.x + controlRadius, bottomRight.y + controlRadius);
        rotateIcon.draw(canvas);


        // Children are drawn after onDraw, so the text view paints over the icons where they
        // overlap.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // getWidth and getLeft below return the text view's last layout, not this measurement, so
        // before the first layout all the corners sit at (0, 0).
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        textWidth = textView.getWidth();
        textHeight = textView.getHeight();

        // New Point objects replace the corners on every measure, discarding positions set by
        // moveView until the next move.
        topLeft = new Point(textView.getLeft(), textView.getTop());                //左上
        topRight = new Point(textView.getRight(), textView.getTop());              //右上
        bottomLeft = new Point(textView.getLeft(), textView.getBottom());            //左下
        bottomRight = new Point(textView.getRight(), textView.getBottom());        //右下

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every path returns true, so the rest of the gesture keeps arriving here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();

                if (checkTouchLocation(touchPoint)) {
                    AppLog.logDebug("ZoomReletiveView", "isControlTouch==" + isControlTouch + ", isDeleteTouch==" + isDeleteTouch + ", isTextViewTouch==" + isTextViewTouch);

                    // Returning early skips invalidate, so a down that hits a target does not
                    // redraw.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rotating = false;
                AppLog.logDebug("move", "efee");

                // This is the step since the previous event: a down at (10, 10) followed by a move
                // to (15, 12) shifts the text by (5, 2). touchPoint is then advanced, so the next
                // step is measured from (15, 12).
                int x = (int) (event.getX() - touchPoint.x);
                int y = (int) (event.getY() - touchPoint.y);

                touchPoint.x = (int) event.getX();
                touchPoint.y = (int) event.getY();

                //记录此次触摸点的距离偏移量
                if (isTextViewTouch) {
                    moveView(textView, x, y);
                } else if (isControlTouch) {
                    rotating = true;
                    // Grows by 0.2 on every move event, whatever the distance or direction. scale
                    // starts at 1, so the first move sets it to 1.2 and the text draws at 120%
                    // size.
                    scale += 0.2;

                    scaleTextView();

                    AppLog.logDebug("rotate--", "rotate==" + textView.getLeft());

                }

                break;
            case MotionEvent.ACTION_UP:
                // Turns on the fixed circle in onDraw from the first lift onward.
                drawCircle = true;
                break;
        }

        invalidate();
        return true;
    }
}
