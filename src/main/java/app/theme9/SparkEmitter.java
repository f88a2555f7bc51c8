/*
 * Keeps a fixed pool of particles in one interleaved float array and its vertex buffer, and drives
 * their life cycle. Each slot holds twelve floats: countdown, initial size, current point size,
 * maximum point size, position xyz, direction xyz, start time and texture type. emit is called
 * once per frame. While the pool is filling it spawns one particle per call; once the pool is full
 * it ages every slot, or respawns a slot whose countdown runs out. bindAttributes points the
 * shader attributes at floats 2, 4, 7, 10 and 11 of each 48-byte record.
 */
package app.theme9;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class SparkEmitter extends ParticleDrawer {

    /**
     * 粒子数据所占字节数
     * VERTEX_POS_SIZE + PAR_SIZE + PAR_DIRECTION + POINT_SIZE + PAR_STARTTIME + PAR_TYPE
     * 3 + 3 + 3 + 1 + 1 + 1 = 12，
     * 乘以float占用字节数4，为48字节。
     **/
    protected static int stride = 48;

    private float lastX, lastY, lastZ, nextX;

    /**
     * vertexData, vertexBuffer, capacity, vertexCount and random come from ParticleDrawer. The
     * buffer is filled from the array, so every edit is written back with writeFloats.
     */
    public SparkEmitter(int maxParticles) {
        this.vertexData = new float[maxParticles * 12];
        this.vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = maxParticles;
    }

    /**
     * 生成一个粒子
     */
    private void spawnParticle(int offset, float currentTime) {
        offset = offset * 12;
        // 粒子位置为-1~1范围内的随机位置
        Vector3 position = new Vector3(
                (random.nextFloat() * -2 + 1),
                (random.nextFloat() * -2 + 1), 0
        );
        // Size is 3, 4 or 5 and seeds both the countdown (slot 0) and the initial size (slot 1).
        // At 0.03 per update, a size of 3 lasts about 100 updates. Point size starts at 0, so a
        // new sprite is invisible until it grows.
        float size = random.nextInt(3) + 3;
        vertexData[offset + 0] = size;
        vertexData[offset + 1] = size;
        vertexData[offset + 2] = 0.0f;
        // A FRAME_RATE of 30 leaves 4 to 6; other rates scale this cap by FRAME_RATE/30.
        float maxPointSize = (random.nextInt(3) + 4) * AppConfig.FRAME_RATE / 30;
        vertexData[offset + 3] = maxPointSize;
        vertexData[offset + 4] = position.x;
        vertexData[offset + 5] = position.y;
        vertexData[offset + 6] = position.z;
        // Drift is at most ±0.05 per second in x and y, and z stays 0.
        vertexData[offset + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[offset + 8] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[offset + 9] = 0f;
        vertexData[offset + 10] = currentTime;
        vertexData[offset + 11] = random.nextInt(2) * 1.0f;

        vertexBuffer.writeFloats(vertexData, offset, 12);
    }

    private void updateParticle(int offset) {
        offset = offset * 12;
        float countdown = vertexData[offset];
        float size = vertexData[offset + 1];
        lastX = countdown;
        lastY = size;
        countdown -= 0.03f;
        vertexData[offset] = countdown;
        lastX = countdown;
        // Shrink phase: with under 0.3 left, point size drops by 6 per update and is clamped at 0.
        if (countdown < 0.3) {
            float pointSize = vertexData[offset + 2] - 6;
            lastZ = pointSize;
            if (pointSize < 0) {
                pointSize = 0;
            }
            lastZ = pointSize;
            vertexData[offset + 2] = pointSize;
        }
        // Grow phase: within the first 0.5 of countdown (about 17 updates), point size rises by 4
        // per update up to the cap. For example, with a cap of 5 it goes 0, 4, then 8 clamped to
        // 5, so the cap is reached after two updates.
        if (size - countdown < 0.5) {
            float pointSize = vertexData[offset + 2] + 4;
            lastX = pointSize;
            float maxPointSize = vertexData[offset + 3];
            lastY = maxPointSize;
            if (pointSize > maxPointSize) {
                pointSize = maxPointSize;
            }
            lastX = pointSize;
            vertexData[offset + 2] = pointSize;
        }
        vertexBuffer.writeFloats(vertexData, offset, 12);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // 将顶点数据传入着色器程序
        vertexBuffer.setAttributePointer(
                2,
                program.getPointSizeLocation(),
                1, stride);
        vertexBuffer.setAttributePointer(
                4,
                program.getPositionLocation(),
                3, stride);
        vertexBuffer.setAttributePointer(
                7,
                program.getDirectionLocation(),
                3, stride);
        vertexBuffer.setAttributePointer(
                10,
                program.getStartTimeLocation(),
                1, stride);
        vertexBuffer.setAttributePointer(
                11,
                program.getParticleLocation(),
                1, stride);

    }

    public void emit(float currentTime) {
        // 发射一个粒子
        if (vertexCount < capacity) {
            // Filling phase: only the new particle is written. Earlier particles are not aged, so
            // they keep point size 0 until every slot is filled.
            spawnParticle(vertexCount++, currentTime);
        } else {
            for (int i = 0; i < capacity; i++) {
                float countdown = vertexData[i * 12];
                // Respawns when the next step would go negative, so countdown never falls below
                // zero. For example, a countdown of 0.02 would give -0.01 and is respawned.
                nextX = countdown - 0.03f;
                if (nextX < 0) {
                    spawnParticle(i, currentTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

}
