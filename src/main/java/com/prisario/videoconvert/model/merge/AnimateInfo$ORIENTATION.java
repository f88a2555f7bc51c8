package com.prisario.videoconvert.model.merge;

//位移动画的初始方向
public enum AnimateInfo$ORIENTATION {
    /**
     * Four edges come before four corners. Declaration order fixes ordinal(), so add new
     * directions at the end.
     */
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    LEFT_BOTTOM,
    LEFT_TOP
}
