/*
 * Keeps a fixed pool of point particles in one float array mirrored into a vertex buffer, eleven
 * floats per particle, and recycles them frame by frame. Each updateParticles call either spawns
 * the next unused slot or, once every slot is filled, ages all slots, respawning the spent ones
 * and growing or shrinking the rest. Life is counted in calls, while the start time stored per
 * particle lets the shader move it by elapsed seconds. bindAttributes exposes point size,
 * position, direction and start time; both life floats and the target size are kept only for the
 * CPU-side logic.
 */
package app.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import config.AppConfig;

public class BurstParticles extends ParticleDrawer {
    // 11 floats per particle, in bytes
    protected static int stride = 44;
    private float nextLife;
    private float lastSizeX;
    private float lastSizeY;
    private float lastPointSize;

    public BurstParticles(int maxParticleCount) {
        // Layout per particle: [0] remaining life, [1] initial life, [2] current point size, [3]
        // target point size, [4..6] position, [7..9] direction, [10] start time.
        vertexData = new float[maxParticleCount * (3 + 3 + 3 + 1 + 1)];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int offset, float currentTime) {
        int currentOffset = offset * 11;
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1,
                random.nextFloat() * -2 + 1,
                0);
        // Life is 3, 4 or 5; at 0.03 per update a life of 3 lasts about 100 updates before the
        // slot is respawned.
        int life = random.nextInt(3) + 3;
        vertexData[currentOffset] = life;
        vertexData[currentOffset + 1] = life;
        // Target size is 2, 3 or 4 times base/30, while the current size at index 2 starts at 0 so
        // the point grows in from nothing.
        float pointSize = (random.nextInt(3) + 2) * AppConfig.getBaseSize() / 30;
        vertexData[currentOffset + 2] = 0;
        vertexData[currentOffset + 3] = pointSize;

        vertexData[currentOffset + 4] = position.x;
        vertexData[currentOffset + 5] = position.y;
        vertexData[currentOffset + 6] = position.z;
        // Drift in x and y falls in [-0.1, 0.1) per second of elapsed time; z stays 0.
        vertexData[currentOffset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[currentOffset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[currentOffset + 9] = 0f;
        vertexData[currentOffset + 10] = currentTime;

        vertexBuffer.writeFloats(vertexData, currentOffset, 11);
    }

    private void updateParticle(int offset) {
        int currentOffset = offset * 11;
        lastSizeX = vertexData[currentOffset];
        lastSizeY = vertexData[currentOffset + 1];
        vertexData[currentOffset] = lastSizeX - 0.03f;
        lastSizeX = vertexData[currentOffset];

        // Shrink the point near the end of its life
        if (vertexData[currentOffset] < 0.3) {
            // Applies once remaining life is under 0.3, e.g. for a life of 3 from about the 91st
            // update; size drops by 6 per update, floored at 0.
            lastPointSize = vertexData[currentOffset + 2] - 6;
            if (lastPointSize < 0) {
                lastPointSize = 0;
            }
            vertexData[currentOffset + 2] = lastPointSize;
        }

        // Grow the point towards its target size right after spawning
        if (lastSizeY - lastSizeX < 0.5) {
            // Initial minus remaining life stays under 0.5 for about the first 17 updates; during
            // them size rises by 4 per update, capped at the target in [3]. lastSizeX and
            // lastSizeY are reused here to hold sizes.
            lastSizeX = vertexData[currentOffset + 2] + 4;
            lastSizeY = vertexData[currentOffset + 3];
            if (lastSizeX > lastSizeY) {
                lastSizeX = lastSizeY;
            }
            vertexData[currentOffset + 2] = lastSizeX;
        }
        vertexBuffer.writeFloats(vertexData, currentOffset, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram mProgram) {
        vertexBuffer.setAttributePointer(2, mProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, mProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, mProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, mProgram.getStartTimeLocation(), 1, stride);
    }

    public void updateParticles(float currentTime) {
        if (vertexCount < this.capacity) {
            // While filling, only one new particle is added per call and earlier ones are neither
            // aged nor resized, so they keep size 0 until the pool is full.
            spawnParticle(vertexCount++, currentTime);
        } else {
            for (int offset = 0; offset < this.capacity; offset++) {
                // A slot is respawned when one more decrement would go negative, i.e. once
                // remaining life is under 0.03.
                nextLife = vertexData[offset * 11] - 0.03f;
                if (nextLife < 0) {
                    spawnParticle(offset, currentTime);
                } else {
                    updateParticle(offset);
                }
            }
        }
    }
}
