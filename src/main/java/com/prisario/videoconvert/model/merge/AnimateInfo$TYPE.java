package com.prisario.videoconvert.model.merge;

public enum  AnimateInfo$TYPE {

    /**
     * Declared order is ENTER, OUT, STAY, so ordinal() does not follow on-screen sequence.
     */
    ENTER,//进入动画
    OUT,//出去动画
    STAY//停留时的动画
}
