package com.prisario.mediasdk.module.opengl.particle;

/**
 * Stand-in for the media engine's particle renderer context (OpenGL ES can't run here): what a
 * particle drawer is handed before it emits. Nothing renders here, so it holds nothing.
 */
public interface ParticleContext {
}
