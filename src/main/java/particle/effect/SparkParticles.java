/*
 * Keeps a fixed pool of point particles, twelve floats each, that appear at random positions, grow
 * to a random size, then shrink and respawn. update is the per-frame entry point: until the pool
 * is full it spawns one particle per call, and after that it walks every slot and either respawns
 * it or passes it to updateParticle. Both paths write the slot's twelve floats back into the
 * VertexBuffer. sendUniforms then points five shader attributes into that buffer, while the life
 * values at [0] and [1] and the max size at [3] stay on the CPU side and only steer size changes.
 */
package particle.effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

/**
 * Twelve floats per particle: [0] life, [1] life at spawn, [2] current point size, [3] max size,
 * [4..6] position, [7..9] small direction, [10] start time, [11] texture index 0 to 2.
 */
public class SparkParticles extends ParticleDrawer {
    // 12 floats per particle, in bytes
    protected static int stride = 48;

    /**
     * Scratch values for a single update or updateParticle call; no call reads a value left by an
     * earlier one.
     */
    private float nextLife;
    private float previousSize;
    private float targetHeight;
    private float currentLife;

    public SparkParticles(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int index, float duration) {
        final int startIndex = index * 12;
        // nextFloat is in [0, 1), so x and y land in (-1, 1].
        Vector3 position = new Vector3(
                random.nextFloat() * -2.0f + 1.0f,
                random.nextFloat() * -2.0f + 1.0f,
                0.0f);
        // Life is 3, 4 or 5 and drops by 0.03 per frame, so a particle lasts about 100 to 167
        // frames. The copy at [1] stays fixed so updateParticle can measure age against it.
        float life = random.nextInt(3) + 3;
        vertexData[startIndex] = life;
        vertexData[startIndex + 1] = life;
        // Max size is 4, 5 or 6 thirtieths of the base size; with a base size of 300 that gives
        // 40, 50 or 60.
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 30;
        vertexData[startIndex + 2] = 0;
        vertexData[startIndex + 3] = maxSize;
        vertexData[startIndex + 4] = position.x;
        vertexData[startIndex + 5] = position.y;
        vertexData[startIndex + 6] = position.z;
        // Each drift component lies in [-0.05, 0.05), and the shader multiplies it by elapsed
        // seconds.
        vertexData[startIndex + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[startIndex + 8] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[startIndex + 9] = 0;
        vertexData[startIndex + 10] = duration;
        // The index is 0, 1 or 2, stored as an exact float so the shader can pick a texture by
        // equality.
        vertexData[startIndex + 11] = random.nextInt(3);
        vertexBuffer.writeFloats(vertexData, startIndex, 12);

    }

    /**
     * 更新particle
     *
     * @param index 索引
     */
    private void updateParticle(int index) {
        final int startIndex = index * 12;
        currentLife = vertexData[startIndex];
        previousSize = vertexData[startIndex + 1];
        currentLife -= 0.03f;
        vertexData[startIndex] = currentLife;
        // In the last 0.3 of life the size falls by 6 per frame, clamped at 0. A size of 60 needs
        // the 10 frames that this window lasts.
        if (currentLife < 0.3) {
            targetHeight = vertexData[startIndex + 2] - 6f;
            if (targetHeight < 0) {
                targetHeight = 0;
            }
            vertexData[startIndex + 2] = targetHeight;
        }
        // While less than 0.5 of life has been used (about the first 16 frames at 0.03 each), the
        // size grows by 4 per frame up to the max at [3]. Here both locals are reused to hold the
        // new size and that cap.
        if (previousSize - currentLife < 0.5) {
            currentLife = vertexData[startIndex + 2] + 4f;
            previousSize = vertexData[startIndex + 3];
            if (currentLife > previousSize) {
                currentLife = previousSize;
            }
            vertexData[startIndex + 2] = currentLife;
        }
        vertexBuffer.writeFloats(vertexData, startIndex, 12);
    }

    /**
     * Called once per frame, to spawn and update all the particles in the particle system.
     *
     * @param currentTime Current time in seconds.
     */
    public void update(float currentTime) {
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime);
            vertexCount++;
        } else {
            for (int index = 0; index < capacity; index++) {
                int startIndex = index * 12;
                // This decremented value only decides whether to respawn. updateParticle re-reads
                // the slot and applies the 0.03 step itself, so life drops once per frame, and a
                // slot respawns once its life is under 0.03.
                nextLife = vertexData[startIndex] - 0.03f;
                if (nextLife < 0) {
                    spawnParticle(index, currentTime);
                } else {
                    updateParticle(index);
                }
            }
        }
    }

    public void sendUniforms(ParticleProgram shaderProgram, int particleAttribLocation) {
        // The first arguments are the record indices of point size, position, direction, start
        // time and texture index from the layout above, and stride spans one whole 12-float
        // record.
        vertexBuffer.setAttributePointer(2, shaderProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, shaderProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, shaderProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, shaderProgram.getStartTimeLocation(), 1, stride);
        // The texture index is bound to an attribute location supplied by the caller instead of
        // one read from the program.
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, stride);
    }

}
