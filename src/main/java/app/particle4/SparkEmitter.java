package app.particle4;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class SparkEmitter extends ParticleDrawer {
    // Byte stride of one particle: 11 floats of 4 bytes each.
    protected static int sizeParam = 11 * 4;
    private float clampedY;
    private float prevX;
    private float prevY;
    private float remaining;

    public SparkEmitter(int max) {
        this.vertexData = new float[max * 11];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.capacity = max;
    }

    /**
     * Fills slot index: offsets 0 and 1 get the same life from 1 to 4, offset 2 starts at 0,
     * offset 3 is the upper bound for offset 2, offsets 4-6 a position in -1..1, offsets 7-8
     * a small direction in -0.1..0.1, offset 10 the spawn time.
     */
    private void spawnParticle(int index, float time, boolean loop) {
        int pos = index * 11;
        Vector3 position = new Vector3((this.random.nextFloat() * -2.0f) + 1.0f, (this.random.nextFloat() * -2.0f) + 1.0f, 0);
        float life = (float) (this.random.nextInt(4) + 1);
        this.vertexData[pos + 0] = life;
        this.vertexData[pos + 1] = life;
        // Integer steps 2..5 scaled by the base size over 5; with a base size of 100 this gives 40
        // to 100.
        float maxSize = (this.random.nextInt(4) + 2) * AppConfig.getBaseSize() / 5;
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
        // Only this particle's 11 floats are pushed, so the buffer stays in step with vertexData
        // without a full upload.
        this.vertexBuffer.writeFloats(this.vertexData, pos, 11);
    }

    // Ages the particle and moves the value at offset 2 down or up, bounded by 0 and the value at offset 3.
    private void updateParticle(int index) {
        int pos = index * 11;
        this.prevX = this.vertexData[pos + 0];
        this.prevY = this.vertexData[pos + 1];
        // Offset 0 drops by 0.03 per call; a value of 4 reaches the 0.3 threshold after about 124
        // calls.
        this.vertexData[pos + 0] = this.vertexData[pos + 0] - 0.03f;
        this.prevX = this.vertexData[pos + 0];
        if (this.prevX < 0.3d) {
            this.clampedY = this.vertexData[pos + 2] - 10.0f;
            this.clampedY = this.clampedY < 0.0f ? 0.0f : this.clampedY;
            this.vertexData[pos + 2] = this.clampedY;
        }
        // Offset 1 keeps the spawn life, so this compares the amount already lost against 0.3;
        // offset 2 grows by 10 up to offset 3.
        if (this.prevY - this.prevX < 0.3d) {
            this.prevX = this.vertexData[pos + 2] + 10.0f;
            this.prevY = this.vertexData[pos + 3];
            this.prevX = this.prevX > this.prevY ? this.prevY : this.prevX;
            this.vertexData[pos + 2] = this.prevX;
        }
        this.vertexBuffer.writeFloats(this.vertexData, pos, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The first argument is a float offset into the 11-float record, and sizeParam is the byte
        // stride shared by all attributes.
        this.vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, sizeParam);
        this.vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, sizeParam);
        this.vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, sizeParam);
        this.vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, sizeParam);
    }

    /**
     * Adds at most one particle per call until capacity is reached, so the emitter fills up over
     * that many frames.
     */
    public void update(float time) {
        if (this.vertexCount < this.capacity) {
            spawnParticle(this.vertexCount, time, false);
            this.vertexCount++;
            return;
        }
        for (int i = 0; i < this.capacity; i++) {
            int pos = i * 11;
            // A particle whose offset 0 would fall below zero is respawned in place at the current
            // time instead of aged.
            this.remaining = this.vertexData[pos + 0] - 0.03f;
            if (this.remaining < 0.0f) {
                spawnParticle(i, time, false);
            } else {
                updateParticle(i);
            }
        }
    }
}
