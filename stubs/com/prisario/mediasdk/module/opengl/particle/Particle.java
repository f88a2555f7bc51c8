package com.prisario.mediasdk.module.opengl.particle;

/**
 * Stand-in for the media engine's GL particle effect contract (OpenGL ES can't run here): the
 * calls a renderer makes on a particle layer. Nothing renders here, so each step may be left out.
 */
public interface Particle {
    default void init() {}

    default void prepare() {}

    default void onSizeChanged(int textureUnit, int targetTexture, int width, int height, int effectWidth, int effectHeight) {}

    default void setMatrix(float[] matrix) {}

    default void setEffectTimestamp(int timestamp) {}

    default void onFrame(int frameIndex) {}

    default void draw() {}

    default void onDestroy() {}
}
