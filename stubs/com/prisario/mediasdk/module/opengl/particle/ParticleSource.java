package com.prisario.mediasdk.module.opengl.particle;

/**
 * Stand-in for the media engine's particle source (OpenGL ES can't run here): where emitted
 * particles come from. Nothing renders here, so it holds nothing.
 */
public interface ParticleSource {
}
