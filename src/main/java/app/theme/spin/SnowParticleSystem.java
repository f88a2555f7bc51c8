/*
 * Keeps a fixed pool of point particles in a float array with twelve floats per particle: life,
 * initial life, current size, maximum size, position xyz, direction xyz, start time and texture
 * index. emit adds one new particle per call until the pool is full. After that, each call ages
 * every particle and respawns the ones whose life would drop below zero. Each changed twelve-float
 * slot is written back to the VertexBuffer, and uploadAttributes maps slots 2, 4, 7, 10 and 11
 * onto the shader attributes.
 */
package app.theme.spin;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class SnowParticleSystem extends ParticleDrawer {
    /**
     * 12 floats × 4 bytes = 48 bytes between the starts of consecutive particles.
     */
    protected static int attributeStride = 12 * 4;
    private float decayedX,lastX,lastY,floorLimit;
    public SnowParticleSystem(int capacity) {
        // 每个粒子 12 个 float
        vertexData = new float[capacity * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    public void emit(float currentTime) {
        if (particleCount < capacity) {
            spawnParticle(particleCount, currentTime);
            particleCount += 1;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Each update takes 0.03 from life, so a particle whose life is 3 lasts about 100
                // emit calls before this check respawns it.
                decayedX = vertexData[i * 12 + 0] - 0.03f;
                if (decayedX < 0) {
                    spawnParticle(i, currentTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    private void spawnParticle(int offset, float currentTime) {
        offset *= 12;
        // nextFloat is in [0, 1), so x and y land in (-1, 1] and z is 0.
        Vector3 position = new Vector3(
                (random.nextFloat() * -2 + 1),   // x
                (random.nextFloat() * -2 + 1),   // y
                0);                              // z
        // Life is a whole number from 3 to 5.
        float life = (random.nextInt(3) + 3);

        vertexData[0 + offset] = life;
        vertexData[1 + offset] = life;
        // The size cap is 1, 2 or 3 times the base size divided by 40.
        float maxSize = (random.nextInt(3) + 1) * config.AppConfig.getBaseSize() / 40;

        vertexData[2 + offset] = 0;//     粒子的大小，从 0 开始增长
        vertexData[3 + offset] = maxSize;//  粒子大小的上限
        vertexData[4 + offset] = position.x;
        vertexData[5 + offset] = position.y;
        vertexData[6 + offset] = position.z;

        // Each drift component lies in [-0.05, 0.05); z never moves.
        vertexData[7 + offset] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[8 + offset] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[9 + offset] = 0;
        vertexData[10 + offset] = currentTime;//粒子的开始时间
        vertexData[11 + offset] = random.nextInt(4);//使用哪一张纹理，最多4张任选一张
        vertexBuffer.writeFloats(vertexData, offset, 12);//部分更新
    }

    /**
     * Ages a particle by 0.03 each call. Over the first 0.5 units of life, about 17 calls, it
     * grows by 4 per call up to its maximum size. Once life is below 0.3, it shrinks by 6 per call
     * with a floor of 0. For example, with life 3 and maximum size 10, the sizes run 4, 8, 10, 10.
     */
    private void updateParticle(final int offset) {
        float life, initialLife,t;
        int sizeIndex = offset * 12 + 2;//粒子大小
        int maxSizeIndex = offset * 12 + 3;//粒子大小的上限
        life = vertexData[offset * 12];
        initialLife = vertexData[offset * 12 + 1];
        lastX = life;
        lastY = initialLife;
        life -= 0.03f;

        vertexData[offset * 12] = life;
        lastX = life;

        if (lastX < 0.3) {
            floorLimit = vertexData[sizeIndex] - 6;
            if (floorLimit < 0)
                floorLimit = 0;
            vertexData[sizeIndex] = floorLimit;
        }
        if (initialLife - life < 0.5) {
            lastX = vertexData[sizeIndex] + 4;
            lastY = vertexData[maxSizeIndex];
            if (lastX > lastY)
                lastX = lastY;
            vertexData[sizeIndex] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, offset * 12, 12);//这里实现部分更新
    }

    /**
     * Each call repoints all five attributes at fixed float offsets within the 48-byte stride;
     * these offsets must match the slot layout written by spawnParticle.
     */
    public void uploadAttributes(final ParticleProgram program, int particleAttribLocation) {
        // 我们用 12 个float表示一个点，stride is in bytes, so we compute it by multiplying float count with bytesPerFloat
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, attributeStride);
    }
}
