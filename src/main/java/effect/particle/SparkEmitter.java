/*
 * Holds particles in a flat float array of ten values each, mirrored into a GPU vertex buffer, and
 * draws them as GL points. spawn writes a given slot directly. emit fades every slot by DECAY_STEP
 * and rewrites any slot that drops below zero at the new position. This recycles slots instead of
 * growing. bindAttributes maps array offsets to shader attributes, and draw renders the first
 * vertexCount points.
 */
package effect.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.ParticleSource;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import ads2.AppConfig;

public class SparkEmitter extends ParticleDrawer {

    private static int PARTICLE_COUNT = 40;
    private static float DECAY_STEP = 0.04f;

    public SparkEmitter(int capacity) {
        super(capacity);
    }

    // Each particle takes ten floats in the vertex data.
    private void writeParticle(Vector3 position, ParticleSource direction, float startTime, float alpha, int index) {
        // Layout: 0 fade alpha, 1–3 position, 4–6 direction, 7 start time, 8 point size, 9 the
        // constant 1.
        int baseIndex = index * 10;
        // vertexCount grows by one per write, including rewrites of the same slot, until it
        // reaches capacity, so at most capacity points are drawn.
        if (vertexCount < capacity) {
            vertexCount++;
        }
        vertexData[baseIndex] = alpha;
        // Adds a positive jitter of 0 to 0.1 on x and y so that particles from one head do not
        // overlap exactly.
        vertexData[baseIndex + 1] = position.x + (random.nextFloat()) * 0.1f;
        vertexData[baseIndex + 2] = position.y + (random.nextFloat()) * 0.1f;
        vertexData[baseIndex + 3] = position.z;
        vertexData[baseIndex + 4] = direction.x;
        vertexData[baseIndex + 5] = direction.y;
        vertexData[baseIndex + 6] = direction.z;
        vertexData[baseIndex + 7] = startTime;
        vertexData[baseIndex + 8] = AppConfig.getPointSize() / 4;
        vertexData[baseIndex + 9] = 1;
        // Copies just this particle's ten floats into the GPU buffer.
        vertexBuffer.updateData(vertexData, baseIndex, 10);
    }



    // Fades every particle and rewrites those that have faded out at the given position.
    @Override
    public void emit(Vector3 position, int type, ParticleSource direction, float startTime) {
        for (int i = 0; i < capacity; i++) {
            float alpha = vertexData[i * 10];
            // A particle written at alpha 1.0 survives about 25 emit calls before going below
            // zero; update calls emit twice per move.
            vertexData[i * 10] = alpha -= DECAY_STEP;
            if (alpha < 0) {
                writeParticle(position, direction, startTime, 1.0f, i);
            }
        }
    }

    public void spawn(Vector3 position, ParticleSource direction, float alpha, int index) {
        vertexData[index * 10] = alpha;
        writeParticle(position, direction, 0.0f, alpha, index);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets match writeParticle's layout; the alpha attribute reads offset 9, while offset 0
        // keeps the fade value that emit uses.
        vertexBuffer.bindAttribute(1, program.getPositionLocation(), 3, PARTICLE_COUNT);
        vertexBuffer.bindAttribute(4, program.getDirectionLocation(), 3, PARTICLE_COUNT);
        vertexBuffer.bindAttribute(7, program.getStartTimeLocation(), 1, PARTICLE_COUNT);
        vertexBuffer.bindAttribute(8, program.getPointSizeLocation(), 1, PARTICLE_COUNT);
        vertexBuffer.bindAttribute(9, program.getAlphaLocation(), 1, PARTICLE_COUNT);
    }

    @Override
    public void draw() {
        prepareBuffer();
        // Draws only the slots written so far, counted by vertexCount.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertexCount);
    }

    private void prepareBuffer() {

    }
}
