package com.prisario.mediasdk.module.opengl.gpufilter.utils;

/** Stand-in for the renderer's texture rotation (GL, not rebuilt): how a texture is turned when drawn. */
public enum Rotation {
    NORMAL
}
