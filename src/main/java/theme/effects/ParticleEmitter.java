/*
 * Keeps a fixed pool of point particles, eight floats each, in vertexData and copies changed
 * slices to vertexBuffer. updateParticles spawns one particle per call until the pool is full.
 * After that, each call ages every particle, fades those near the end of life and respawns expired
 * ones in place. bindAttributes maps each record's float offsets to the shader attributes.
 */
package theme.effects;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer {
    // Life, Alpha, X, Y, Z, ParticleStartTime, ParticleType, PointSize
    // strideBytes = 4*8
    protected static int strideBytes = (3 + 1 + 1 + 1 + 1 + 1) * 4;
    private float remainingLife;
    int particleType;

    public ParticleEmitter(int maxParticles) {
        vertexData = new float[maxParticles * (3 + 1 + 1 + 1 + 1 + 1)];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticles;
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets are counted in floats within each record. Offset 0, the life value, is not bound
        // and is only used on the CPU side.
        vertexBuffer.setAttributePointer(1, program.getAlphaLocation(), 1, strideBytes);
        vertexBuffer.setAttributePointer(2, program.getPositionLocation(), 3, strideBytes);
        vertexBuffer.setAttributePointer(5, program.getStartTimeLocation(), 1, strideBytes);
        vertexBuffer.setAttributePointer(6, program.getParticleLocation(), 1, strideBytes);
        vertexBuffer.setAttributePointer(7, program.getPointSizeLocation(), 1, strideBytes);
    }

    private void spawnParticle(int particleIndex, float currentTime, boolean isFront) {
        int startIndex = particleIndex * (3 + 1 + 1 + 1 + 1 + 1);
        float xpos = random.nextFloat();
        float ypos = random.nextFloat();
        // With xpos and ypos in [0, 1), x falls in (-1, 1] and y in (-1.5, -1], so every particle
        // starts at or below y = -1 with z 0.
        Vector3 position = new Vector3(xpos * -2 + 1, -1 - ypos * 0.5f, 0);
        // Life is a whole number from 0 to 5; a particle spawned with 0 is respawned on the next
        // aging pass.
        float life = random.nextInt(6);
        vertexData[startIndex] = life;
        vertexData[startIndex + 1] = 1;
        vertexData[startIndex + 2] = position.x;
        vertexData[startIndex + 3] = position.y;
        vertexData[startIndex + 4] = position.z;
        vertexData[startIndex + 5] = currentTime;

        particleType = pickType();
        vertexData[startIndex + 6] = particleType;
        vertexData[startIndex + 7] = pickSize(particleType);
        vertexBuffer.writeFloats(vertexData, startIndex, (3 + 1 + 1 + 1 + 1 + 1));
    }

    /**
     * 每个粒子生成之前，随机决定其类型
     */
    private int pickType() {
        if (random.nextInt(100) < 80) {// 第一种
            return 0;
        } else {// 第二种
            return 1;
        }
    }

    /**
     * 随机决定粒子的大小
     */
    private int pickSize(final int particleType) {
        int size;

        // 60% of draws give screenWidth/20 and 30% give screenWidth/12. The last 10% give
        // screenWidth/16 for type 1 or screenWidth/6 for type 0. With a width of 1080 and integer
        // division, that is 54, 90, 67 or 180.
        int r = random.nextInt(100);

        if (r < 60) {
            size = AppConfig.screenWidth / 20;
        } else if (r < 90) {
            size = AppConfig.screenWidth / 12;
        } else {
            size = particleType == 1 ? AppConfig.screenWidth / 16 : AppConfig.screenWidth / 6;
        }
        return size;

    }

    public void updateParticles(float currentTime) {
        int count = particleCount;
        if (count < capacity) {
            // fill the pool one particle per frame until it is full
            spawnParticle(count, currentTime, false);
            particleCount++;
            // Returning here means no particle ages during the fill phase; aging starts only after
            // capacity calls.
            return;
        }
        for (int i = 0; i < capacity; i++) {
            int startIndex = i * 8;
            // At 0.03 per call, a life of 5 stays non-negative for 166 calls and is respawned on
            // the 167th.
            float life = vertexData[startIndex] - 0.03f;
            remainingLife = life;
            if (life < 0.0f) {
                spawnParticle(i, currentTime, false);
            } else {
                // fade out near the end of the particle's life
                if (life < 0.3) {
                    // Once life is below 0.3, alpha drops by 0.1 per call, taking it from 1 to
                    // about 0 over roughly the last ten calls.
                    vertexData[startIndex + 1] -= 0.1f;
                }
                vertexData[startIndex] = life;
                vertexBuffer.writeFloats(vertexData, startIndex, 8);
            }
        }
    }

}
