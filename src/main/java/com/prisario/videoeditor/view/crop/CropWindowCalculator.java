/*
 * Keeps a copy of the crop window rectangle and its size limits, and turns a single touch point
 * into a CropWindowMoveHandler that resizes or moves that window. A caller first supplies limits
 * through applyOptions and setBounds and the current rectangle through setCropRect, then calls
 * createMoveHandler when the finger goes down. Oval shapes are classified by a fixed 6 by 6 grid
 * over the rectangle, and other shapes by distance to corners and edges within targetRadius. The
 * effective minimum and maximum sizes merge window limits in view pixels with result limits
 * divided by the view-to-image scale.
 */
package com.prisario.videoeditor.view.crop;

import android.graphics.RectF;

/**
 * 本类用来确定用户只使用一根手指在屏幕上滑动时，如何处理裁剪窗口的大小调整以及移动。
 * 裁剪窗口可能会因为按压屏幕的位置而触发拖动，也可能会因为点下屏幕之后的拖动动作而改变形状或者移动，
 * 这取决于按下屏幕的位置，同时CropWindowCalculator可以规定裁剪框的最大和最小宽度和高度。
 */
final class CropWindowCalculator {

    // region: Private Fields

    /** 裁剪窗口的区域，用来计算裁剪窗口的大小调整以及移动 */
    private final RectF cropRect = new RectF();

    /**
     * getCropRect returns this object so the internal rectangle is never handed out; each call
     * overwrites it, so a caller that keeps the result must copy it.
     */
    private final RectF tempRect = new RectF();

    /** 裁剪窗口允许的最小宽度 */
    private float minCropWindowWidth;

    /** 裁剪窗口允许的最小高度 */
    private float minCropWindowHeight;

    /** 裁剪窗口允许的最大宽度 */
    private float maxCropWindowWidth;

    /** 裁剪窗口允许的最大高度 */
    private float maxCropWindowHeight;

    /** 裁剪的最终图像宽度的最小值 */
    private float minCropResultWidth;

    /** 裁剪的最终图像高度的最小值 */
    private float minCropResultHeight;

    /** 裁剪的最终图像宽度的最大值 */
    private float maxCropResultWidth;

    /** 裁剪的最终图像高度的最大值 */
    private float maxCropResultHeight;

    /** 实际图像中的原始宽度与裁剪图像中的输出宽度之间的比例 */
    private float scaleX = 1f;

    /** 实际图像中的原始高度与裁剪图像中的输出高度之间的比例 */
    private float scaleY = 1f;

    private boolean isTooSmall() {
        return !isBigEnough();
    }

    /** 获取椭圆框架的CropWindowMoveHandler.Type。 */
    private CropWindowMoveHandler.Type getOvalTouchType(float x, float y) {
        // The rectangle is cut into sixths on each axis: the first sixth is the top or left band,
        // the last sixth the bottom or right band, and the middle four sixths the center. For a
        // window at left 0 with width 600, sliceW is 100, so x below 100 is the left column, x
        // below 500 the middle, and anything else the right. targetRadius plays no part, and a
        // point outside the rectangle still falls into an outer band, so this method never returns
        // null.
        float sliceW = cropRect.width() / 6;
        float left = cropRect.left;
        float sliceH = cropRect.height() / 6;
        float top = cropRect.top;
        float bottom = top + sliceH;
        float oy = top + 5f * sliceH;
        CropWindowMoveHandler.Type type;
        if (x < left + sliceW) {
            if (y < bottom) {
                type = CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < oy) {
                type = CropWindowMoveHandler.Type.LEFT;
            } else {
                type = CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < left + 5f * sliceW) {
            if (y < bottom) {
                type = CropWindowMoveHandler.Type.TOP;
            } else if (y < oy) {
                type = CropWindowMoveHandler.Type.CENTER;
            } else {
                type = CropWindowMoveHandler.Type.BOTTOM;
            }
        } else {
            if (y < bottom) {
                type = CropWindowMoveHandler.Type.TOP_RIGHT;
            } else if (y < oy) {
                type = CropWindowMoveHandler.Type.RIGHT;
            } else {
                type = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
            }
        }

        return type;
    }

    /** 获取矩形框的CropWindowMoveHandler.Type。 */
    private CropWindowMoveHandler.Type getRectTouchType(float x, float y, float targetRadius) {
        CropWindowMoveHandler.Type type;
        // The checks run in a fixed order: corners win over edges, and a touch inside a window
        // under 100 px in either dimension moves it before any edge test, so a small window can
        // still be dragged instead of having an edge grabbed.
        if (isNearCorner(x, y, cropRect.left, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP_LEFT;
        } else if (isNearCorner(x, y, cropRect.right, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP_RIGHT;
        } else if (isNearCorner(x, y, cropRect.left, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (isNearCorner(x, y, cropRect.right, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        //位于裁剪窗口内部，但窗口太小
        } else if (isInside(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom)
                && isTooSmall()) {
            type = CropWindowMoveHandler.Type.CENTER;
        //位于窗口的边，调整大小
        } else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.top, targetRadius)) {
            type = CropWindowMoveHandler.Type.TOP;
        } else if (isNearHorizontalEdge(x, y, cropRect.left, cropRect.right, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.BOTTOM;
        } else if (isNearVerticalEdge(x, y, cropRect.left, cropRect.top, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.LEFT;
        } else if (isNearVerticalEdge(x, y, cropRect.right, cropRect.top, cropRect.bottom, targetRadius)) {
            type = CropWindowMoveHandler.Type.RIGHT;
            //位于裁剪窗口内部，足够大移动窗口
        } else if (isInside(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom)
                && !isTooSmall()) {
            type = CropWindowMoveHandler.Type.CENTER;
        //定义的区域之外，不移动
        } else {
            // Outside every zone there is no type, and createMoveHandler then returns null.
            type = null;
        }

        return type;
    }

    /** 是否处于裁剪窗口内的矩形。 */
    private static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        // The comparisons are strict, so a point exactly on the border is not inside.
        return x > left && x < right && y > top && y < bottom;
    }

    /** 点是否与点之间的矩形周围的正方形相交。 */
    private static boolean isNearCorner(float x, float y, float cx, float cy, float targetRadius) {
        // The zone is a square of side 2 * targetRadius around the corner, with its bounds
        // included; with a radius of 24, a touch at (110, 90) is near the corner (100, 100).
        return Math.abs(x - cx) <= targetRadius && Math.abs(y - cy) <= targetRadius;
    }

    /** 该点是否与矩形水平线段周围的矩形相交。 */
    private static boolean isNearHorizontalEdge(float x, float y, float left, float right, float cy, float targetRadius) {
        // Only the span strictly between left and right counts; the ends are left to the corner
        // tests, which run first.
        return x > left && x < right && Math.abs(y - cy) <= targetRadius;
    }

    /** 该点是否与矩形垂直线段周围的矩形相交。 */
    private static boolean isNearVerticalEdge(float x, float y, float cx, float top, float bottom, float targetRadius) {
        return Math.abs(x - cx) <= targetRadius && y > top && y < bottom;
    }

    // region: Package-private methods

    public float getMinWidth() {
        // The window minimum in view pixels is compared with the result minimum, which is turned
        // into view pixels by dividing by scaleX, and the larger one wins. With minCropWindowWidth
        // 50, minCropResultWidth 40 and scaleX 2, the result limit is 20 and the method returns
        // 50.
        return Math.max(minCropWindowWidth, minCropResultWidth / scaleX);
    }

    public float getMinHeight() {
        return Math.max(minCropWindowHeight, minCropResultHeight / scaleY);
    }

    /**
     * The smaller of the two maxima wins, so either limit can cap the window.
     */
    public float getMaxWidth() {
        return Math.min(maxCropWindowWidth, maxCropResultWidth / scaleX);
    }

    public float getMaxHeight() {
        return Math.min(maxCropWindowHeight, maxCropResultHeight / scaleY);
    }

    /**
     * 创建一个运动处理程序来修改裁切窗口
     */
    public CropWindowMoveHandler createMoveHandler(float x, float y, float targetRadius, CropImageView.CropShape cropShape) {
        CropWindowMoveHandler.Type type;
        if (cropShape == CropImageView.CropShape.OVAL) {
            type = getOvalTouchType(x, y);
        } else {
            type = getRectTouchType(x, y, targetRadius);
        }
        // A null return means the touch starts no move or resize.
        return type != null ? new CropWindowMoveHandler(type, this, x, y) : null;
    }

    public RectF getCropRect() {
        tempRect.set(cropRect);
        return tempRect;
    }

    /** Y轴的裁剪窗口的当前比例 */
    public float getScaleY() {
        return scaleY;
    }

    /** X轴的裁剪窗口的当前比例 */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * This sets only the window maxima and the scales; the minima and result limits come from
     * applyOptions, so both calls are needed before the getters give complete limits.
     */
    public void setBounds(float maxWidth, float maxHeight, float scaleX, float scaleY) {
        maxCropWindowWidth = maxWidth;
        maxCropWindowHeight = maxHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /** 将一组选项复制到裁剪窗口。 */
    public void applyOptions(CropImageOptions options) {
        minCropWindowWidth = options.minCropWindowWidth;
        minCropWindowHeight = options.minCropWindowHeight;
        minCropResultWidth = options.minCropResultWidth;
        minCropResultHeight = options.minCropResultHeight;
        maxCropResultWidth = options.maxCropResultWidth;
        maxCropResultHeight = options.maxCropResultHeight;
    }

    /** 复制到裁剪窗口的当前裁剪窗口矩形。 */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
    }

    /** 当前矩形是否足够大。 */
    public boolean isBigEnough() {
        // A window exactly 100 wide and 100 high counts as big enough, because the negated
        // less-than tests mean a width and height of at least 100.
        return !(cropRect.width() < 100f) && !(cropRect.height() < 100f);
    }
}
