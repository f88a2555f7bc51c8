/*
 * Keeps a fixed pool of point particles in one interleaved float array that is copied to a vertex
 * buffer. update adds one particle per call until the pool is full. After that, each call ages
 * every particle, fades the ones near the end of their life and respawns the expired ones in the
 * same slot. bindAttributes maps the fields of each seven-float record to the shader attributes.
 */
package transition.effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class SparkEmitter extends ParticleDrawer {

    /**
     * Byte stride of one particle record: 7 floats × 4 bytes each.
     */
    protected static int PARTICLE_STRIDE_COUNT = 28;

    private float currentTime;

    public SparkEmitter(int maxParticleCount) {
        // Seven floats per particle: life, alpha, x, y, z, spawn time and point size.
        this.vertexData = new float[maxParticleCount * 7];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    /**
     * Overwrites slot currentOffset and uploads only those seven floats to the buffer.
     */
    private void spawnParticle(int currentOffset, float now) {
        int startPosition = currentOffset * 7;
        // nextFloat returns a value in [0, 1), so x falls in (-1, 1] and y falls in (-1.5, -1].
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1, -1 - random.nextFloat() * 0.5f, 0);//粒子的初始位置
        // A whole-number life from 1 to 6.
        vertexData[startPosition] = (random.nextInt(6) + 1);//粒子的剩余寿命
        vertexData[startPosition + 1] = 1F;//粒子的透明度
        vertexData[startPosition + 2] = position.x;
        vertexData[startPosition + 3] = position.y;
        vertexData[startPosition + 4] = position.z;
        vertexData[startPosition + 5] = now;
        vertexData[startPosition + 6] = randomPointSize();//粒子的大小
        vertexBuffer.writeFloats(vertexData, startPosition, 7);
    }

    /**
     * 60% small, 30% medium, 10% large. The base size is cast to int before the integer division,
     * so a base of 720 gives 36, 60 or 120.
     */
    private int randomPointSize() {
        int number = random.nextInt(100);
        if (number < 60) {
            return (int) AppConfig.getBaseSize() / 20;
        }
        if (number < 90) {
            return (int) AppConfig.getBaseSize() / 12;
        }
        return (int) AppConfig.getBaseSize() / 6;
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Offsets are float indices within a record. The life at index 0 is not bound, and z is
        // read as the third float of the position.
        vertexBuffer.setAttributePointer(
                1,
                particleProgram.getAlphaLocation(),
                1,
                PARTICLE_STRIDE_COUNT
        );

        vertexBuffer.setAttributePointer(
                2,
                particleProgram.getPositionLocation(),
                3,
                PARTICLE_STRIDE_COUNT
        );
        vertexBuffer.setAttributePointer(
                5,
                particleProgram.getStartTimeLocation(),
                1,
                PARTICLE_STRIDE_COUNT
        );

        vertexBuffer.setAttributePointer(
                6,
                particleProgram.getPointSizeLocation(),
                1,
                PARTICLE_STRIDE_COUNT
        );

    }

    public void update(float now) {
        // Fill phase: vertexCount grows by one per call, so a 40-slot pool needs 40 calls before
        // any particle ages.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, now);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int particleIndex = i * 7;
                // Each call takes 0.03 off the life, so a life of 1 lasts about 33 calls.
                this.currentTime = vertexData[particleIndex] - 0.03F;
                if (currentTime < 0.0F) {
                    //重新生成粒子
                    spawnParticle(i, now);

                } else {
                    // Below 0.3, alpha drops by 0.1 per call and reaches about 0 over the roughly
                    // ten calls left before the particle respawns.
                    if (currentTime < 0.3) {
                        vertexData[particleIndex + 1] -= 0.1F;
                    }
                    vertexData[particleIndex] = currentTime;
                    vertexBuffer.writeFloats(vertexData, particleIndex, 7);
                }
            }
        }
    }


}
