/*
 * Keeps a fixed pool of point particles in a float array with 12 floats per particle, writing each
 * changed slot back into the vertex buffer. update adds one particle per call until the pool is
 * full. After that, each call ages every particle by 0.03 and respawns the expired ones at a new
 * random spot stamped with the given time. A particle that stays alive has its offset 2, the value
 * bound to the point-size attribute, grown and then shrunk. applyAttributesWithIndex binds the
 * offsets to shader attributes with a 48-byte stride.
 */
package app.particle4;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class FountainEmitter extends ParticleDrawer {
    // Byte stride of one particle: 12 floats of 4 bytes each.
    protected static int sizeParam = 12 * 4;
    /**
     * Scratch values that are overwritten on every call and carry nothing from one call to the
     * next.
     */
    private float clampedY;
    private float prevX;
    private float prevY;
    private float remaining;

    public FountainEmitter(int max) {
        this.vertexData = new float[max * 12];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.capacity = max;
    }

    /**
     * Same layout as the 11-float emitter, but the vertical position is only -1..0 and offset 11
     * holds a whole number from 0 to 4.
     */
    private void spawnParticle(int index, float time, boolean loop) {
        int pos = index * 12;
        Vector3 position = new Vector3((this.random.nextFloat() * -2.0f) + 1.0f, this.random.nextFloat() - 1.0f, 0);
        // Life is a whole number from 1 to 4. Aging by 0.03 per update lets a life-1 particle last
        // about 33 full-pool updates and a life-4 particle about 133.
        float life = (float) (this.random.nextInt(4) + 1);
        this.vertexData[pos + 0] = life;
        this.vertexData[pos + 1] = life;
        // With a base size of 400 this gives (3..7)*400/40, so 30 to 70. Offset 2 then climbs 0,
        // 10, 20, 30 and stops at 30 for the smallest case.
        float maxSize = (this.random.nextInt(5) + 3) * AppConfig.getBaseSize() / 40;
        if (loop) {
            this.vertexData[pos + 2] = 0;
        } else {
            this.vertexData[pos + 2] = 0;
        }
        this.vertexData[pos + 3] = maxSize;
        this.vertexData[pos + 4] = position.x;
        this.vertexData[pos + 5] = position.y;
        this.vertexData[pos + 6] = position.z;
        this.vertexData[pos + 7] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.vertexData[pos + 8] = (this.random.nextFloat() - 0.5f) * 0.2f;
        this.vertexData[pos + 9] = 0;
        this.vertexData[pos + 10] = time;
        this.vertexData[pos + 11] = ((float) this.random.nextInt(5)) * 1.0f;
        this.vertexBuffer.writeFloats(this.vertexData, pos, 12);
    }

    // Ages the particle and moves the value at offset 2 down or up, bounded by 0 and the value at offset 3.
    private void updateParticle(int index) {
        int pos = index * 12;
        this.prevX = this.vertexData[pos + 0];
        this.prevY = this.vertexData[pos + 1];
        // Life is at least 1, so the shrink branch (below 0.3 left) and the grow branch (less than
        // 0.3 lost) never fire in the same call. Growth covers roughly the first ten updates and
        // shrinking the last ten.
        this.vertexData[pos + 0] = this.vertexData[pos + 0] - 0.03f;
        this.prevX = this.vertexData[pos + 0];
        if (this.prevX < 0.3d) {
            this.clampedY = this.vertexData[pos + 2] - 10.0f;
            this.clampedY = this.clampedY < 0.0f ? 0.0f : this.clampedY;
            this.vertexData[pos + 2] = this.clampedY;
        }
        // Offset 1 is the spawn life, so this compares the amount already lost against 0.3 and
        // raises offset 2 by 10, never past offset 3.
        if (this.prevY - this.prevX < 0.3d) {
            this.prevX = this.vertexData[pos + 2] + 10.0f;
            this.prevY = this.vertexData[pos + 3];
            this.prevX = this.prevX > this.prevY ? this.prevY : this.prevX;
            this.vertexData[pos + 2] = this.prevX;
        }
        this.vertexBuffer.writeFloats(this.vertexData, pos, 12);
    }

    public void update(float time) {
        // Fills the pool gradually: while it is not full, each call only spawns slot vertexCount
        // and ages nothing.
        if (this.vertexCount < this.capacity) {
            spawnParticle(this.vertexCount, time, false);
            this.vertexCount++;
            return;
        }
        for (int i = 0; i < this.capacity; i++) {
            // Respawns as soon as one more step would go below zero, so offset 0 never turns
            // negative. For example, 0.02 leads to a respawn, while 0.04 is aged to 0.01 and
            // respawned on the next call.
            this.remaining = this.vertexData[(i * 12) + 0] - 0.03f;
            if (this.remaining < 0.0f) {
                spawnParticle(i, time, false);
            } else {
                updateParticle(i);
            }
        }
    }

    /**
     * The first argument matches the float offsets that spawnParticle fills: 2, 4 to 6, 7 to 9, 10
     * and 11. The last binding uses the caller's textureIndex as its location, for the 0 to 4
     * value at offset 11.
     */
    public void applyAttributesWithIndex(ParticleProgram program, int textureIndex) {
        this.vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, sizeParam);
        this.vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, sizeParam);
        this.vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, sizeParam);
        this.vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, sizeParam);
        this.vertexBuffer.setAttributePointer(11, textureIndex, 1, sizeParam);
    }
}
