/*
 * Keeps a fixed pool of particle records in one float array mirrored into a vertex buffer, and
 * points the GL program's attributes into those records. emit runs once per frame: it adds one
 * particle per call until the pool is full, then ages every particle, respawning each whose life
 * runs out. bindAttributes must match the 15-float record spawnParticle writes.
 */
package app.particle5;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleSystem extends ParticleDrawer {

    /**
     * 60 bytes, one record of 15 four-byte floats, passed as the attribute stride.
     */
    protected static int batchSize = 5 * 12;
    private float lifeLeft;

    private float posX, posY, posZ;

    // Each particle occupies 15 floats in vertexData.
    public ParticleSystem(int capacity) {
        this.vertexData = new float[15 * capacity];
        this.vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    /**
     * Record layout: [0] life left, [1] starting life, [2] current point size, [3] maximum point
     * size, [4-6] position, [7-9] direction, [10-12] color, [13] spawn time, [14] texture choice 0
     * or 1.
     */
    private void spawnParticle(int particle, float currentTime, boolean first) {
        int offset = particle * 15;

        Vector3 startVector = new Vector3((random.nextFloat() * (-2f)) + 1, (random.nextFloat() * (-2f)) + 1f,
                0.0f);

        // Whole number from 1 to 4; at 0.03 per frame a life of 1 lasts about 34 frames.
        int life = (random.nextInt(4) + 1);
        vertexData[offset++] = life * 1.0F;

        vertexData[offset++] = life * 1.0F;


        float maxPointSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / (12 + 3);
        if (first) {
            vertexData[offset++] = 0.0F;
        } else {
            vertexData[offset++] = 0.0F;
        }
        vertexData[offset++] = maxPointSize;

        vertexData[offset++] = startVector.x;
        vertexData[offset++] = startVector.y;
        vertexData[offset++] = startVector.z;

        vertexData[offset++] = (random.nextFloat() - 0.5f) * .2f;
        vertexData[offset++] = (random.nextFloat() - 0.5f) * .2f;
        vertexData[offset++] = 0.0f;

        float[] color = randomColor();

        vertexData[offset++] = color[0];
        vertexData[offset++] = color[1];
        vertexData[offset++] = color[2];

        vertexData[offset++] = currentTime;

        vertexData[offset++] = random.nextInt(2) * 1.0F;

        // offset has advanced 15 places, so offset - 15 is the start of this record.
        vertexBuffer.writeFloats(vertexData, offset - 15, 15);
    }

    private float[] randomColor() {
        // Advances the shared generator once; the returned color is the same every call.
        random.nextInt(100);
        return new float[]{
                1.0F,
                0.8862745F,
                0.5803922F};
    }

    /**
     * Lowers life by 0.03, grows the point size by 4 up to the maximum while under 0.3 of life has
     * passed, and shrinks it by 4, not below 0, once under 0.3 remains; a life of 1 grows for
     * about its first 10 updates.
     */
    private void updateParticle(int i) {
        int offset = i * 15;
        posX = vertexData[offset];
        posY = vertexData[offset + 1];
        float remaining = posX - 0.03f;
        vertexData[offset] = remaining;
        posX = remaining;
        if (remaining < 0.3) {
            posZ = vertexData[offset + 2] - 4.0f;
            if (posZ < 0) {
                posZ = 0;
            }
            vertexData[offset + 2] = posZ;
        }
        if ((posY - remaining) < 0.3) {
            posX = vertexData[offset + 2] + 4.0f;
            posY = vertexData[offset + 3];
            if (posX > posY) {
                posX = posY;
            }
            vertexData[offset + 2] = posX;
        }
        vertexBuffer.writeFloats(vertexData, offset, 15);
    }

    public void emit(float currentTime) {
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Checked before updateParticle subtracts, so a particle respawns on the frame its
                // life would go negative.
                lifeLeft = vertexData[i * 15] - 0.03f;
                if (lifeLeft < 0f) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleAttribLocation) {
        // Offsets count floats into a record; point size reads [2], not the maximum at [3].
        vertexBuffer.setAttributePointer(
                2,
                program.getPointSizeLocation(),
                1,
                batchSize);

        vertexBuffer.setAttributePointer(
                4,
                program.getPositionLocation(),
                3,
                batchSize);

        // 添加attr方向向量
        vertexBuffer.setAttributePointer(
                7,
                program.getDirectionLocation(),
                3,
                batchSize);

        // 添加attr 颜色向量
        vertexBuffer.setAttributePointer(
                10,
                program.getColorLocation(),
                3,
                batchSize);

        // 添加attr 开始时间
        vertexBuffer.setAttributePointer(
                13,
                program.getStartTimeLocation(),
                1,
                batchSize);

        vertexBuffer.setAttributePointer(
                14,
                particleAttribLocation,
                1,
                batchSize);

    }

}
