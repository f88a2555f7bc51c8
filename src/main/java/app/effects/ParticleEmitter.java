/*
 * Stores up to capacity particles in a flat float array mirrored into a VertexBuffer, eleven
 * floats per particle. update fills one empty slot per call until all are used. After that, each
 * call respawns a particle whose remaining life would drop below zero, or else ages it and adjusts
 * its size. bindAttributes points the shader's size, position, direction and start-time attributes
 * at their fields within each record.
 */
package app.effects;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer {

    private float lastX;
    private float lastPointSize;
    private float lastY;
    private float life;
    // Per particle: remaining life, lifetime, point size, max point size, position (3), direction (3), start time
    private final static int PARTICLE_FLOAT_SIZE = 11;
    /**
     * Byte stride of one record: 11 floats times 4 bytes.
     */
    protected static int stride = 44;

    public ParticleEmitter(int maxParticleCount) {
        vertexData = new float[maxParticleCount * PARTICLE_FLOAT_SIZE];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int offset, float duration, boolean start) {
        offset *= PARTICLE_FLOAT_SIZE;
        // nextFloat lies in [0, 1), so -2x + 1 puts x and y in (-1, 1].
        Vector3 position = new Vector3(
                random.nextFloat() * 1.0f * (-2.0f) + 1.0f,
                random.nextFloat() * 1.0f * (-2.0f) + 1.0f,
                0.0f);
        // Whole-number lifetime from 2 to 5. update subtracts 0.03 per call, so a lifetime of 2
        // lasts about 67 updates.
        float lifetime = random.nextInt(4) + 2;

        // Four to six fifths of the base size. For example, a base of 50 gives 40, 50 or 60.
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 5;
        vertexData[offset++] = lifetime;
        vertexData[offset++] = lifetime;
        if (start) {
            vertexData[offset++] = 0.0f;
        } else {
            vertexData[offset++] = 0.0f;
        }
        vertexData[offset++] = maxSize;
        vertexData[offset++] = position.x;
        vertexData[offset++] = position.y;
        vertexData[offset++] = position.z;
        // Direction x and y lie in [-0.1, 0.1), and z stays 0.
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = 0.0f;
        // The spawn time becomes the shader's start time, so elapsed time begins at zero.
        vertexData[offset++] = duration;
        // offset has advanced by eleven, so subtracting PARTICLE_FLOAT_SIZE rewinds to this slot,
        // and only its record is rewritten.
        vertexBuffer.writeFloats(vertexData, offset - PARTICLE_FLOAT_SIZE, PARTICLE_FLOAT_SIZE);
    }

    /**
     * Takes 0.03 off remaining life, with lastY holding the full lifetime. Once fewer than 0.3
     * remain, the size drops by 4 per call, floored at 0. While less than 0.3 has been used,
     * roughly the first ten calls, it grows by 6 up to the maximum. For example, a maximum of 40
     * goes 6, 12, ..., 36, 40. Since lifetimes are at least 2, the two windows never overlap.
     */
    private void updateParticle(int offset) {
        offset *= PARTICLE_FLOAT_SIZE;
        lastX = vertexData[offset];
        lastY = vertexData[offset + 1];
        vertexData[offset] = lastX - 0.03f;
        lastX = vertexData[offset];
        if (lastX < 0.3) {
            lastPointSize = vertexData[offset + 2] - 4f;
            lastPointSize = lastPointSize < 0 ? 0f : lastPointSize;
            vertexData[offset + 2] = lastPointSize;
        }
        if (lastY - lastX < 0.3) {
            lastX = vertexData[offset + 2] + 6f;
            lastY = vertexData[offset + 3];
            lastX = lastX > lastY ? lastY : lastX;
            vertexData[offset + 2] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, offset, PARTICLE_FLOAT_SIZE);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets are in floats. The two life fields are skipped, so size starts at 2, position at
        // 4 (max size at 3 is skipped), direction at 7 and start time at 10.
        int offset = 2;
        vertexBuffer.setAttributePointer(offset, program.getPointSizeLocation(), 1, stride);
        offset += 2;
        vertexBuffer.setAttributePointer(offset, program.getPositionLocation(), 3, stride);
        offset += 3;
        vertexBuffer.setAttributePointer(offset, program.getDirectionLocation(), 3, stride);
        offset += 3;
        vertexBuffer.setAttributePointer(offset, program.getStartTimeLocation(), 1, stride);
    }

    public void update(float currentTime) {
        // While filling, one particle spawns per call and nothing ages. With six slots, the first
        // six calls only spawn.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount++, currentTime, false);
            return;
        }
        for (int i = 0; i < capacity; i++) {
            life = vertexData[i * PARTICLE_FLOAT_SIZE] - 0.03f;
            if (life < 0.0f) {
                spawnParticle(i, currentTime, false);
            } else {
                updateParticle(i);
            }
        }
    }

}
