package com.prisario.videoconvert.model.merge;

//代表中间时画面动画
public enum AnimateInfo$STAY {
    SPRING_Y,//弹簧式变化
    /**
     * Unlike ROTATION there is no NONE entry, so every stay value names an actual motion.
     */
    ROTATE_Y,
    ROTATE_X,
    ROTATE_Z,
    ROTATE_XY,
    ROTATE_XY_RE
}
