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

    // The same steps under the names other particle layers implement them by.
    default void onCreate() {}

    default void create() {}

    default void onPrepare() {}

    default void configure(int programId, int textureId, int width, int height, int duration, int showDuration) {}

    default void setViewport(int x, int y, int width, int height, int totalFrames, int currentFrame) {}

    default void onLayoutChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {}

    default void setParameters(int alpha, int s, int start, int type, int radius, int length) {}

    default void updateMatrix(float[] matrix) {}

    default void updateDuration(int duration) {}

    default void onTick(int time) {}

    default void setFps(int fps) {}

    default void setRotation(int rotation) {}

    default void setLayer(int layer) {}

    default void onSelect(int layer) {}

    default void setLevel(int level) {}
}
