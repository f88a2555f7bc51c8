package com.prisario.mediasdk.module.entity;

/** Kind of an overlay sticker: an animated PAG file or a still picture. */
public enum WaterMarkType {
    PAG, PICTURE
}
