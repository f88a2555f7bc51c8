/*
 * Holds a fixed pool of particles in one float array, fourteen floats each, and copies every
 * change into a VertexBuffer for drawing. advance adds one particle per call until the pool is
 * full. After that, each call ages every particle: any whose life would drop below zero is
 * respawned, and the rest grow or shrink in point size. bindAttributes maps the slots after the
 * two life values onto shader attributes with a 56-byte stride, which is fourteen floats of four
 * bytes.
 */
package app.particle6;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

/**
 * Particle Configuration
 */
public class ColoredParticleEmitter extends ParticleDrawer {
    protected static int stride = 56;
    private float nextLife, lifeValue, prevLife, pointSize;

    /**
     * maxParticleCount sets both the array length and capacity; vertexCount is the inherited count
     * of particles spawned so far.
     */
    public ColoredParticleEmitter(int maxParticleCount) {
        // 14 floats per particle: life, start life, point size, max point size,
        // position (3), direction (3), color (3), start time
        vertexData = new float[maxParticleCount * 14];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private float[] randomColor() {
        // Draws 0 to 32 pick the first color, 33 to 65 the second and 66 to 99 the third, so each
        // color comes up about a third of the time.
        int randomNumber = random.nextInt(100);
        float[] colors = new float[3];
        if (randomNumber < 33) {
            colors[0] = 114.0f / 255.0f;
            colors[1] = 178.0f / 255.0f;
            colors[2] = 213.0f / 255.0f;
        } else if (randomNumber < 66) {
            colors[0] = 212.0f / 255.0f;
            colors[1] = 113.0f / 255.0f;
            colors[2] = 124.0f / 255.0f;
        } else {
            colors[0] = 255.0f / 255.0f;
            colors[1] = 97.0f / 255.0f;
            colors[2] = 73.0f / 255.0f;
        }
        return colors;
    }

    private void spawnParticle(int i, float currentTime, boolean spawn) {
        int index = i * 14;
        // Both origin coordinates fall in (-1, 1], and each direction component falls in [-0.1,
        // 0.1).
        Vector3 originPoint = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0f);

        // Life is an integer from 2 to 5 and is stored twice. The second copy never changes, which
        // lets updateParticle measure how far the particle has aged. Point size starts at 0 on
        // both spawn paths.
        int life = random.nextInt(4) + 2;
        vertexData[index++] = life;
        vertexData[index++] = life;

        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 15;
        if (spawn) {
            vertexData[index++] = 0;
        } else {
            vertexData[index++] = 0;
        }

        vertexData[index++] = maxSize;
        vertexData[index++] = originPoint.x;
        vertexData[index++] = originPoint.y;
        vertexData[index++] = originPoint.z;
        vertexData[index++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[index++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[index++] = 0f;

        float[] color = randomColor();
        vertexData[index++] = color[0];
        vertexData[index++] = color[1];
        vertexData[index++] = color[2];

        // The spawn time lets the shader derive elapsed time from its time uniform.
        vertexData[index] = currentTime;

        vertexBuffer.writeFloats(vertexData, i * 14, 14);
    }

    private void updateParticle(int i) {
        int index = i * 14;
        lifeValue = vertexData[index];
        prevLife = vertexData[index + 1];

        // Each call removes 0.03 of life, so a life of 2 lasts about 67 calls.
        lifeValue -= 0.03f;

        vertexData[index] = lifeValue;
        // Once life is under 0.3, the size drops by 4 per call and stops at 0.
        if (lifeValue < 0.3) {
            pointSize = vertexData[index + 2];
            pointSize -= 4f;
            if (pointSize < 0) {
                pointSize = 0;
            }
            vertexData[index + 2] = pointSize;
        }

        // For roughly the first ten calls after spawning, start life minus current life stays
        // under 0.3. During that span the size grows by 4 per call, capped at the max size in slot
        // 3: 4, 8, 12 and so on.
        if (prevLife - lifeValue < 0.3) {
            pointSize = vertexData[index + 2];
            pointSize += 4f;
            lifeValue = vertexData[index + 3];
            if (pointSize > lifeValue) {
                pointSize = lifeValue;
            }
            vertexData[index + 2] = pointSize;

        }

        vertexBuffer.writeFloats(vertexData, index, 14);
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // The two life values in slots 0 and 1 are never bound. Binding starts at the point size
        // in slot 2, then skips the max size in slot 3 before reaching position.
        int dataOffset = 2;
        vertexBuffer.setAttributePointer(dataOffset, particleProgram.getPointSizeLocation(), 1, stride);

        dataOffset += 2;

        vertexBuffer.setAttributePointer(dataOffset, particleProgram.getPositionLocation(), 3, stride);

        dataOffset += 3;

        vertexBuffer.setAttributePointer(dataOffset, particleProgram.getDirectionLocation(), 3, stride);


        dataOffset += 3;
        vertexBuffer.setAttributePointer(dataOffset, particleProgram.getColorLocation(), 3, stride);
        dataOffset += 3;

        vertexBuffer.setAttributePointer(dataOffset, particleProgram.getStartTimeLocation(), 1, stride);

    }

    public void advance(float currentTime) {
        // While the pool is filling, each call only spawns and no existing particle is aged.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount++, currentTime, true);
            return;
        }

        for (int i = 0; i < capacity; ++i) {
            if ((nextLife = vertexData[i * 14] - 0.03f) < 0) {
                spawnParticle(i, currentTime, false);
            } else {
                updateParticle(i);
            }
        }
    }

}
