/*
 * Holds four nested enums naming animation kinds; the outer class has no fields or methods.
 */
package com.prisario.mediasdk.module.opengl.theme.base;

/** The kinds of a theme animation: its phase, start direction, rotation and motion while staying. */
public class AnimateInfo {

    public enum TYPE {

        /**
         * Declared order is ENTER, OUT, STAY, so ordinal() does not follow on-screen sequence.
         */
        ENTER,//进入动画
        OUT,//出去动画
        STAY//停留时的动画
    }

    //位移动画的初始方向
    public enum ORIENTATION {
        /**
         * Four edges come before four corners. Declaration order fixes ordinal(), so add new
         * directions at the end.
         */
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        /**
         * The corners follow on clockwise from the top right, with ordinals 4 to 7.
         */
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT_BOTTOM,
        LEFT_TOP
    }

    //旋转动画
    public enum ROTATION {

        //不旋转
        NONE,
        /**
         * Constant names are spelled as declared. Renaming one changes name() and what valueOf
         * accepts.
         */
        X_ANXIS,
        Y_ANXIS,
        Z_ANXIS,
        /**
         * Each single-axis constant has an _RE twin here, and XY_ANXIS has one below; NONE is
         * ordinal 0.
         */
        X_ANXIS_RE,
        Y_ANXIS_RE,
        Z_ANXIS_RE,
        XY_ANXIS,
        XY_ANXIS_RE
    }

    //代表中间时画面动画
    public enum STAY {
        /**
         * SPRING_Y is ordinal 0 and first in values().
         */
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
}
