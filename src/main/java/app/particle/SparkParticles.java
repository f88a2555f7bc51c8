/*
 * Keeps a fixed pool of spark particles in a float array mirrored into a vertex buffer, twelve
 * floats per particle, the last of which picks one of four textures. updateParticles fills one
 * unused slot per call, and once all are used it decrements every life and respawns the spent
 * slots at a fresh start time. Size and direction never change after spawning; motion comes from
 * the shader using the stored start time.
 */
package app.particle;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import config.AppConfig;

public class SparkParticles extends ParticleDrawer {
    // 12 floats per particle, in bytes
    protected static int stride = 48;
    private float nextLife;
    private float lastLife;
    private float lastStartLife;

    public SparkParticles(int maxParticleCount) {
        // Layout: [0] remaining life, [1] initial life, [2] and [3] point size, [4..6] position,
        // [7..9] direction, [10] start time, [11] texture index.
        vertexData = new float[maxParticleCount * (3 + 3 + 3 + 1 + 1 + 1)];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int offset, float currentTime) {
        int currentOffset = offset * 12;
        // x is in [-1, 1) and y in (-1.2, -1], so sparks start just below the bottom edge.
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1,
                random.nextFloat() * -0.2f - 1,
                0);
        // Life is 2 to 5; at 0.03 per update a life of 2 lasts about 67 updates and a life of 5
        // about 167.
        int life = random.nextInt(4) + 2;
        vertexData[currentOffset] = life;
        vertexData[currentOffset + 1] = life;
        // Size is base/45 or twice that, fixed for the particle's whole life.
        float pointSize = (random.nextInt(2) + 1) * AppConfig.getBaseSize() / 45;
        vertexData[currentOffset + 2] = pointSize;
        vertexData[currentOffset + 3] = pointSize;

        vertexData[currentOffset + 4] = position.x;
        vertexData[currentOffset + 5] = position.y;
        vertexData[currentOffset + 6] = position.z;
        vertexData[currentOffset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[currentOffset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[currentOffset + 9] = 0f;
        vertexData[currentOffset + 10] = currentTime;
        // Texture index 0 to 3, stored as a float and read by the fragment shader to choose a
        // sampler.
        vertexData[currentOffset + 11] = random.nextInt(4);

        vertexBuffer.writeFloats(vertexData, currentOffset, 12);
    }

    private void updateParticle(int offset) {
        int currentOffset = offset * 12;
        lastLife = vertexData[currentOffset];
        lastStartLife = vertexData[currentOffset + 1];
        // Only life changes; the rest of the slot is rewritten unchanged.
        vertexData[currentOffset] = lastLife - 0.03f;
        lastLife = vertexData[currentOffset];
        vertexBuffer.writeFloats(vertexData, currentOffset, 12);
    }

    @Override
    public void bindAttributes(ParticleProgram mProgram) {
        vertexBuffer.setAttributePointer(2, mProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer( 4, mProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, mProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, mProgram.getStartTimeLocation(), 1, stride);
        // Offset 11 feeds the texture index, a field BurstParticles does not have.
        vertexBuffer.setAttributePointer(11, mProgram.getParticleLocation(), 1, stride);
    }

    public void updateParticles(float currentTime) {
        if (vertexCount < this.capacity) {
            // Only one new particle per call while filling; existing ones are not aged until the
            // pool is full.
            spawnParticle(vertexCount++, currentTime);
        } else {
            for (int offset = 0; offset < this.capacity; offset++) {
                // Spent once remaining life is under 0.03, e.g. a life of 2 after about 67
                // updates.
                nextLife = vertexData[offset * 12] - 0.03f;
                if (nextLife < 0) {
                    spawnParticle(offset, currentTime);
                } else {
                    updateParticle(offset);
                }
            }
        }
    }
}
