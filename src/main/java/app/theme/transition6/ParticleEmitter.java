/*
 * Keeps a fixed set of particles in one interleaved float array that is mirrored into a vertex
 * buffer. Early update calls add one particle per call until capacity is reached. After that, each
 * call ages every particle and respawns any whose life would drop below zero, with size fading in
 * and out on the CPU. bindAttributes points the shader attributes at the fields the GPU reads.
 */
package app.theme.transition6;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleDrawer {
    /**
     * Stride size in bytes
     * Each particle has 12 floats of 4 bytes
     */
    protected static int stride = 12 * 4;

    public ParticleEmitter(int capacity) {
        super();
        // Each particle takes 12 floats: remaining life, initial life, current size, maximum size,
        // position xyz, direction xyz, start time and texture index.
        vertexData = new float[capacity * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    private void spawnParticle(int particleNum, float timeStamp) {
        int offset = particleNum * 12;
        float[] vertexData = this.vertexData;
        // x and y fall in (-1, 1] because nextFloat returns values in [0, 1).
        Vector3 position = new Vector3(
                random.nextFloat() * -2f + 1, // x
                random.nextFloat() * -2f + 1, // y
                0 // z
        );
        // Life is 3, 4 or 5. At 0.03 per update, a life of 3 lasts about 100 calls.
        float life = random.nextInt(3) + 3;
        vertexData[offset] = life;
        vertexData[offset + 1] = life;//初始寿命
        float maxSize = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 50;
        vertexData[offset + 2] = 0;
        vertexData[offset + 3] = maxSize;//点大小的上限
        vertexData[offset + 4] = position.x; // position x
        vertexData[offset + 5] = position.y; // position y
        vertexData[offset + 6] = position.z; // position z
        // Direction components fall in [-0.1, 0.1), measured in units per second of shader time.
        vertexData[offset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 9] = 0;
        vertexData[offset + 10] = timeStamp;//当前时间戳
        vertexData[offset + 11] = random.nextInt(2);//对应的是哪一个纹理。
        vertexBuffer.writeFloats(vertexData, offset, 12);
    }

    /**
     * These are scratch values, rewritten before each read, so they carry nothing between calls.
     */
    private float nextX, lastX, lastY, lastZ;

    // 剩余寿命递减；快结束时点大小缩小到0，刚生成时点大小增大到上限
    private void updateParticle(int particleNum) {
        int index = particleNum * 12;
        float[] vertexData = this.vertexData;
        lastX = vertexData[index];//剩余寿命
        lastY = vertexData[index + 1];//初始寿命
        lastX -= 0.03f;
        vertexData[index] = lastX;
        if (lastX < 0.3) {
            lastZ = vertexData[index + 2] - 6f;
            lastZ = lastZ < 0 ? 0 : lastZ;
            vertexData[index + 2] = lastZ;
        }
        // For the first 0.5 of life, about 17 calls, size rises by 4 per call up to maxSize. Here
        // lastX and lastY are reused to hold sizes.
        if (lastY - lastX < 0.5) {
            lastX = vertexData[index + 2] + 4f;
            lastY = vertexData[index + 3];
            lastX = lastX > lastY ? lastY : lastX;
            vertexData[index + 2] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, index, 12);
    }

    public void update(float elapsedTime) {
        // While filling, only the new particle is written, and existing particles are not aged
        // until every slot exists.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, elapsedTime);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int offset = i * 12;
                nextX = vertexData[offset] - 0.03f;
                if (nextX < 0) {
                    spawnParticle(i, elapsedTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleAttribLocation) {
        // The first arguments match the float indices written in spawnParticle. Remaining life,
        // initial life and maximum size are never passed to the shader.
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, stride);
    }
}
