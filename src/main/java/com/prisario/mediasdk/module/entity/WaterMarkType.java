/*
 * Lists the three overlay sticker kinds as enum constants, in declared order.
 */
package com.prisario.mediasdk.module.entity;

/** Kind of an overlay sticker: an animated PAG file, a still picture, or a text drawn to a picture. */
public enum WaterMarkType {
    PAG, PICTURE, TEXT
}
