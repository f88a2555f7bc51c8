/*
 * Keeps five point particles in one interleaved float array mirrored into a vertex buffer,
 * spawning them away from the centre and taking each through fade-in, growth and fade-out.
 * updateAll runs once per frame: the first five calls spawn one particle each, and later calls age
 * every particle by 0.04 and respawn any whose age passes its lifetime. bindAttributes exposes the
 * first six floats of each particle to the shader, and draw always renders five points.
 */
package app.theme.effect2;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Each particle occupies 8 floats: x, y, z, point size, alpha, texture index, age, lifetime.
 */
public class ParticleEmitter extends ParticleDrawer {
    /**
     * Byte stride of one particle: 8 floats of 4 bytes.
     */
    protected static int stride = 32;
    float[] spawnPosition;
    private int numParticles = 5;
    private float age;
    private float fadeStep = 0.1f;
    private List<float[]> spawnPoints;

    public ParticleEmitter() {
        vertexData = new float[5 * 8];
        vertexBuffer = new VertexBuffer(vertexData);
        spawnPoints = new ArrayList<>();
    }

    /**
     * Rejects a point lying within 0.3 of an earlier spawn point on both axes; only entries before
     * curIndex are compared.
     */
    private boolean isSpaced(float[] point, int curIndex) {
        for (int i = 0; i < curIndex; i++) {
            if (Math.abs(spawnPoints.get(i)[0] - point[0]) < 0.3) {
                if (Math.abs(spawnPoints.get(i)[1] - point[1]) < 0.3) {
                    return false;
                }
            }
        }
        return true;
    }

    private float[] createSpawnPoint(int curIndex) {
        float xPos = randomCoordinate();
        float yPos = randomCoordinate();
        float[] point = new float[]{xPos, yPos};
        while (!isSpaced(point, curIndex)) {
            point[0] = randomCoordinate();
            point[1]=randomCoordinate();
        }
        // Inserted at curIndex, shifting later entries back, so the list grows with every respawn.
        spawnPoints.add(curIndex, point);
        return point;
    }

    // random value near an edge: in [0.3, 1] or [-1, -0.3]
    private float randomCoordinate() {
        return random.nextInt(100) < 50 ? 1f - random.nextFloat() * 0.7f : random.nextFloat() * 0.7f - 1f;
    }

    private void updateParticle(int startVertex) {
        // 粒子偏移
        int offset = startVertex * 8;
        // Age grows 0.04 per frame: below 0.6 alpha rises 0.1 per frame, from 0.6 to 2 the point
        // size grows by 5, from 2 to 2.5 alpha falls 0.15 per frame clamped at 0, and after 2.5
        // nothing changes until the lifetime ends.
        vertexData[offset + 6] = vertexData[offset + 6] + 0.04f;
        age = vertexData[offset + 6];
        if (age < 0.6) {
            vertexData[offset + 4] += fadeStep;
            vertexBuffer.writeFloats(vertexData, offset, 8);
        } else if (age > 2) {
            if (age < 2.5f) {
                vertexData[offset + 4] -= fadeStep * 1.5f;
                vertexData[offset + 4] = vertexData[offset + 4] < 0 ? 0 : vertexData[offset + 4];
                vertexBuffer.writeFloats(vertexData, offset, 8);

            }
        } else {
            vertexData[offset + 3] += 5f;
            vertexBuffer.writeFloats(vertexData, offset, 8);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        vertexBuffer.setAttributePointer(0, particleProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(3, particleProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, particleProgram.getAlphaLocation(), 1, stride);
        vertexBuffer.setAttributePointer(5, particleProgram.getParticleLocation(), 1, stride);
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, numParticles);
    }

    public void updateAll() {
        // While fewer than five exist, each call only spawns the next particle and returns without
        // aging the others.
        if (vertexCount < numParticles) {
            resetParticle(vertexCount);
            vertexCount++;
            return;
        }
        for (int i = 0; i < numParticles; i++) {
            int startVertex = i * 8;
            age = vertexData[startVertex + 6] + 0.04f;
            if (age > vertexData[startVertex + 7]) {
                resetParticle(i);
            } else {
                updateParticle(i);
            }
        }
    }

    public void resetParticle(int index) {
        int i = index * 8;
        spawnPosition = createSpawnPoint(index);
        vertexData[i] = spawnPosition[0];
        vertexData[i + 1] = spawnPosition[1];
        vertexData[i + 2] = 0f;

        // Size is 1, 2 or 3 times a twentieth of the base size; texture index 0..2 matches the
        // shader's three branches; lifetime is 2.5, 3.5, 4.5 or 5.5.
        vertexData[i + 3] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 20;
        vertexData[i + 4] = 0f;
        vertexData[i + 5] = random.nextInt(3);
        vertexData[i + 6] = 0f;
        vertexData[i + 7] = random.nextInt(4) + 2.5f;
        vertexBuffer.writeFloats(vertexData, i, 8);
    }

}
