package com.prisario.videoconvert.model.merge;

//旋转动画
public enum AnimateInfo$ROTATION {

    //不旋转
    NONE,
    /**
     * Constant names are spelled as declared. Renaming one changes name() and what valueOf
     * accepts.
     */
    X_ANXIS,
    Y_ANXIS,
    Z_ANXIS,
    X_ANXIS_RE,
    Y_ANXIS_RE,
    Z_ANXIS_RE,
    XY_ANXIS,
    XY_ANXIS_RE
}
