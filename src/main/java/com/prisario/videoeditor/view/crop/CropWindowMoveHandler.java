/*
 * Created by CropWindowCalculator at touch down, one per drag, and fed each move by
 * CropOverlayView. It copies the calculator's size limits and the offset from the finger to the
 * grabbed part, then on each move sets the grabbed sides from the finger, clamped to those limits
 * and the bounds. With a fixed ratio, keepRatio then recomputes the other dimension.
 */
package com.prisario.videoeditor.view.crop;

import android.graphics.RectF;

/**
 * Moves or resizes the crop window for one drag: the corner, edge or centre picked at the touch
 * down follows the finger, within the image bounds and the calculator's size limits; with a fixed
 * aspect ratio the other side follows.
 */
final class CropWindowMoveHandler {

    enum Type {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, LEFT, TOP, RIGHT, BOTTOM, CENTER
    }

    private final Type type;
    private final float minWidth;
    private final float minHeight;
    private final float maxWidth;
    private final float maxHeight;
    /** Distance from the touch to the part it drags, kept so that part does not jump. */
    private final float offsetX;
    private final float offsetY;

    CropWindowMoveHandler(Type type, CropWindowCalculator calculator, float touchX, float touchY) {
        this.type = type;
        minWidth = calculator.getMinWidth();
        minHeight = calculator.getMinHeight();
        maxWidth = calculator.getMaxWidth();
        maxHeight = calculator.getMaxHeight();
        RectF rect = calculator.getCropRect();
        // E.g. a left edge at 100 grabbed at x 110 gives offsetX -10, so a finger at 150 puts the
        // edge at 140; on an axis the drag does not move, the centre is used.
        offsetX = (movesLeft() ? rect.left : movesRight() ? rect.right : rect.centerX()) - touchX;
        offsetY = (movesTop() ? rect.top : movesBottom() ? rect.bottom : rect.centerY()) - touchY;
    }

    /** Applies a drag to (x, y) to rect. aspectRatio is width / height. */
    void move(RectF rect, float x, float y, RectF bounds, boolean fixedAspectRatio, float aspectRatio) {
        x += offsetX;
        y += offsetY;
        if (type == Type.CENTER) {
            rect.offset(x - rect.centerX(), y - rect.centerY());
            // Pushes the moved window back inside: overshoot past the left or top shifts it
            // forward, past the right or bottom back.
            rect.offset(Math.max(0, bounds.left - rect.left) + Math.min(0, bounds.right - rect.right),
                    Math.max(0, bounds.top - rect.top) + Math.min(0, bounds.bottom - rect.bottom));
            return;
        }
        if (movesLeft()) {
            // Left may go no further than the bounds or maxWidth from the right edge, and no
            // closer than minWidth to it; e.g. right 500, min 84, max 1000 and bounds from 0 give
            // left in 0..416.
            rect.left = clamp(x, Math.max(bounds.left, rect.right - maxWidth), rect.right - minWidth);
        } else if (movesRight()) {
            rect.right = clamp(x, rect.left + minWidth, Math.min(bounds.right, rect.left + maxWidth));
        }
        // Vertical sides follow the same rule on their own, so corner drags change both axes.
        if (movesTop()) {
            rect.top = clamp(y, Math.max(bounds.top, rect.bottom - maxHeight), rect.bottom - minHeight);
        } else if (movesBottom()) {
            rect.bottom = clamp(y, rect.top + minHeight, Math.min(bounds.bottom, rect.top + maxHeight));
        }
        if (fixedAspectRatio && aspectRatio > 0) {
            keepRatio(rect, bounds, aspectRatio);
        }
    }

    /** The side that was not dragged follows the dragged one, shrinking both if it would leave bounds. */
    private void keepRatio(RectF rect, RectF bounds, float ratio) {
        // Corners and left or right edges drive the width and derive the height; top or bottom
        // edges drive the height and derive the width.
        boolean heightFollows = type != Type.TOP && type != Type.BOTTOM;
        if (heightFollows) {
            float room = movesTop() ? rect.bottom - bounds.top : movesBottom() ? bounds.bottom - rect.top
                    : 2 * Math.min(rect.centerY() - bounds.top, bounds.bottom - rect.centerY());
            // E.g. ratio 2 and width 600 want height 300; with room 200 the height becomes 200 and
            // the width 400.
            float height = Math.min(rect.width() / ratio, room);
            float width = height * ratio;
            // The width is reapplied on the dragged side, so the opposite side stays put.
            if (movesLeft()) {
                rect.left = rect.right - width;
            } else {
                rect.right = rect.left + width;
            }
            if (movesTop()) {
                rect.top = rect.bottom - height;
            } else if (movesBottom()) {
                rect.bottom = rect.top + height;
            } else {
                // Left and right edge drags grow the height about its centre.
                float cy = rect.centerY();
                rect.top = cy - height / 2;
                rect.bottom = cy + height / 2;
            }
        } else {
            // A top or bottom drag grows the width about the centre, so horizontal room is twice
            // the distance to the nearer side.
            float room = 2 * Math.min(rect.centerX() - bounds.left, bounds.right - rect.centerX());
            float width = Math.min(rect.height() * ratio, room);
            float height = width / ratio;
            if (movesTop()) {
                rect.top = rect.bottom - height;
            } else {
                rect.bottom = rect.top + height;
            }
            float cx = rect.centerX();
            rect.left = cx - width / 2;
            rect.right = cx + width / 2;
        }
    }

    private boolean movesLeft() {
        return type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT;
    }

    private boolean movesRight() {
        return type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT;
    }

    private boolean movesTop() {
        return type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT;
    }

    private boolean movesBottom() {
        return type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
