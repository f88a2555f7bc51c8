/*
 * Keeps a fixed pool of point particles in a float array that is mirrored into a VertexBuffer
 * after every write. update adds one particle per call until the pool is full. After that it ages
 * every slot and respawns any slot whose life would fall below zero. While a particle ages, its
 * point size grows toward its cap early in its life and shrinks toward zero near the end.
 * setAttributes then maps the per-particle fields onto the shader attributes.
 */
package app.theme.particle4;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

/**
 * Each particle takes 12 floats. Indices 0 and 1 are a shrinking life counter and its initial
 * value, 2 is point size, 3 is the size cap, 4 to 6 are position, 7 to 9 are direction, 10 is
 * start time and 11 is texture index.
 */
public class ParticleEmitter extends ParticleDrawer {
    // 12 floats per particle, 4 bytes each
    protected static int stride = 48;
    /**
     * These are scratch values reused inside update and updateParticle, and they carry nothing
     * from one particle to the next.
     */
    private float nextX, lastX, lastY, lastZ;
    /**
     * This is the per-update size step, recomputed in update as the integer base size divided by
     * 60. A base size of 720 gives 12, and any base size under 60 gives 0, so sizes then never
     * change.
     */
    private int offset;

    public ParticleEmitter(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int cur, float currentTime, boolean random) {
        int start = cur * 12;
        // x and y each fall in (-1, 1] and z is always 0.
        Vector3 position = new Vector3(this.random.nextFloat() * -2f + 1f, this.random.nextFloat() * -2f + 1f, 0);
        float life = this.random.nextInt(4) + 1f;
        vertexData[start++] = life;
        vertexData[start++] = life;
        // The cap is 2, 3 or 4 times base size / 40, so a base size of 720 gives 36, 54 or 72.
        float maxSize = (this.random.nextInt(3) + 2) * AppConfig.getBaseSize() / 40;
        if (random) vertexData[start++] = 0;
        else vertexData[start++] = 0;
        vertexData[start++] = maxSize;
        vertexData[start++] = position.x;
        vertexData[start++] = position.y;
        vertexData[start++] = position.z;
        vertexData[start++] = (this.random.nextFloat() - .5f) * 0.2f;
        vertexData[start++] = (this.random.nextFloat() - .5f) * 0.2f;
        vertexData[start++] = 0;
        vertexData[start++] = currentTime;
        // This stores a whole-number texture index from 0 to 5, which the fragment shader matches
        // exactly to pick one of six samplers.
        vertexData[start++] = this.random.nextInt(6) * 1f;
        vertexBuffer.writeFloats(vertexData, cur * 12, 12);
    }


    private void updateParticle(int cur) {

        int offset = cur * 12;
        lastX = vertexData[offset + 0];
        lastY = vertexData[offset + 1];
        lastX -= 0.03f;
        vertexData[offset + 0] = lastX;
        // In the last stretch of life the size shrinks by the step and is clamped at 0. Life
        // starts at 1 or more, so this branch and the growth branch below never both apply.
        if (lastX < 0.3) {
            lastZ = vertexData[offset + 2] - this.offset;
            if (lastZ < 0) lastZ = 0;
            vertexData[offset + 2] = lastZ;
        }
        // During the first 0.3 of elapsed life, about ten updates at 0.03 each, the size grows
        // toward the cap. With a step of 12 and a cap of 54 the size reads 12, 24, 36, 48 and then
        // stays at 54.
        if (lastY - lastX < 0.3) {
            lastX = vertexData[offset + 2] + this.offset;
            lastY = vertexData[offset + 3];
            if (lastX > lastY) lastX = lastY;
            vertexData[offset + 2] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, cur * 12, 12);
    }

    public void update(float currentTime) {
        offset = (int) AppConfig.getBaseSize() / 60;
        // Until the pool is full, each call adds exactly one particle and existing particles are
        // not aged.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int cur = 0; cur < capacity; cur++) {
                // This tests the life left after this frame's decrement. updateParticle applies
                // the decrement itself, so a slot that is respawned skips it.
                nextX = vertexData[cur * 12] - 0.03f;
                if (nextX < 0f) {
                    spawnParticle(cur, currentTime, false);
                } else updateParticle(cur);
            }
        }
    }

    public void setAttributes(ParticleProgram particleProgram, int particleAttribLocation) {
        // The offsets count floats within the 48-byte stride. The two life values and the size cap
        // are never passed to the shaders.
        vertexBuffer.setAttributePointer(2, particleProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, particleProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, particleProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, particleProgram.getStartTimeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, stride);
    }
}
