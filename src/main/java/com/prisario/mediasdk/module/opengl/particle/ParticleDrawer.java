/*
 * Holds interleaved per-particle vertex data in a native buffer and draws it as GL points. Each
 * particle takes ten floats: position (3), colour (3), direction (3) and start time (1).
 * bindAttributes points each program attribute at its slice, and draw issues one glDrawArrays over
 * vertexCount points. emit, update, setContext and updateUniforms are empty hooks, and vertexCount
 * is not assigned in this class.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import java.util.Random;

public class ParticleDrawer {
    protected static int PARTICLE_FLOATS = 10;
    /**
     * Stride in bytes: 10 floats * 4 bytes = 40.
     */
    protected static int PARTICLE_STRIDE = PARTICLE_FLOATS * 4;

    protected int vertexCount;
    protected int particleCount;
    protected int capacity;

    protected float[] vertexData;
    protected Random random = new Random();

    protected VertexBuffer vertexBuffer;

    public ParticleDrawer(int particleCount) {
        vertexData = new float[particleCount * PARTICLE_FLOATS];
        // The no-argument constructor leaves vertexBuffer null, so bindAttributes needs an
        // instance made with this constructor.
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = particleCount;
    }

    public ParticleDrawer() {
    }

    public void setContext(ParticleContext context) {
    }

    public void emit(Vector3 startPosition, int count, ParticleSource source, float starTime) {
    }

    public void update() {
    }

    public void bindAttributes(ParticleProgram particleProgram) {
        // Offsets are counted in floats (0, 3, 6, 9) within each 40-byte particle record.
        vertexBuffer.setAttributePointer(0, particleProgram.getPositionLocation(), 3, PARTICLE_STRIDE);
        vertexBuffer.setAttributePointer(3, particleProgram.getColorLocation(), 3, PARTICLE_STRIDE);
        vertexBuffer.setAttributePointer(6, particleProgram.getDirectionLocation(), 3, PARTICLE_STRIDE);
        vertexBuffer.setAttributePointer(9, particleProgram.getStartTimeLocation(), 1, PARTICLE_STRIDE);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount);
    }

    public void updateUniforms(ParticleProgram particleProgram, float currentTime) {
    }
}
