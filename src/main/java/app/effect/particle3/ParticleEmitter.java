/*
 * Keeps a fixed pool of particles in one float array, 12 floats per particle, and mirrors each
 * change into a VertexBuffer for the particle shader. update is called once per frame. It spawns
 * one new particle per call until the pool is full, then ages every particle, respawning any whose
 * life counter would drop below zero. bindAttributes maps the float offsets to the program's point
 * size, position, direction, start time and type attributes.
 */
package app.effect.particle3;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ParticleEmitter extends ParticleDrawer {
    /**
     * posX, posY, posZ and life are only temporary values reused inside the update methods;
     * despite their names they hold life and size values, not coordinates.
     */
    private float posX;
    private float posY;
    private float posZ;
    private float life;
    /**
     * Twelve floats of 4 bytes each make a 48-byte stride, matching the 12-float record used by
     * spawnParticle.
     */
    protected static int STRIDE = (2 + 1 + 3 + 3 + 1 + 1 + 1) * 4;

    public ParticleEmitter(int maxParticles) {
        this.vertexData = new float[maxParticles * 12];
        this.vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = maxParticles;
    }

    private void spawnParticle(int offset, float currentTime) {
        // Record layout: [0] remaining life, [1] starting life, [2] current point size, [3]
        // maximum size, [4..6] position, [7..9] direction, [10] start time, [11] texture type 0–2.
        int positionOffset = offset * 12;
        // Each position component falls in [-1, 1).
        Vector3 position = new Vector3(random.nextFloat() * -2.0f + 1.0f, random.nextFloat() * -2.0f + 1.0f, 0.0f);
        // Life is 3, 4 or 5. At 0.03 per update, a life of 3 lasts about 100 frames.
        float lifeCounter = random.nextInt(3) + 3;
        vertexData[positionOffset] = lifeCounter;
        vertexData[positionOffset + 1] = lifeCounter;
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        // Size starts at 0 and grows toward maxSize in updateParticle.
        vertexData[positionOffset + 2] = 0.0f;
        vertexData[positionOffset + 3] = maxSize;
        vertexData[positionOffset + 4] = position.x;
        vertexData[positionOffset + 5] = position.y;
        vertexData[positionOffset + 6] = position.z;
        // Direction components fall in [-0.05, 0.05) per second, so the drift is slow.
        vertexData[positionOffset + 7] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[positionOffset + 8] = (random.nextFloat() - 0.5f) * 0.1f;
        vertexData[positionOffset + 9] = 0.0f;
        vertexData[positionOffset + 10] = currentTime;
        vertexData[positionOffset + 11] = random.nextInt(3);
        vertexBuffer.writeFloats(vertexData, positionOffset, 12);
    }

    private void updateParticle(int offset) {
        int positionOffset = offset * 12;
        posX = vertexData[positionOffset];
        posY = vertexData[positionOffset + 1];
        posX -= 0.03f;
        vertexData[positionOffset] = posX;
        if (posX < 0.3) {
            posZ = vertexData[positionOffset + 2];
            if (posZ < 0) {
                posZ = 0;
            }
            vertexData[positionOffset + 2] = posZ;
        }
        // While the particle's age (starting life minus remaining life) is below 0.5, that is for
        // about the first 16 updates, its size grows by 3 per update up to the maximum.
        if (posY - posX < 0.5) {
            posX = vertexData[positionOffset + 2];
            posX += 3;
            posY = vertexData[positionOffset + 3];
            if (posX > posY) {
                posX = posY;
            }
            vertexData[positionOffset + 2] = posX;
        }
        vertexBuffer.writeFloats(vertexData, positionOffset, 12);
    }


    public void update(float currentTime) {
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime);
            vertexCount++;
        } else {
            for (int offset = 0; offset < capacity; offset++) {
                // Checks the life this update would produce without storing it. updateParticle
                // applies the same 0.03 decrease itself.
                life = vertexData[offset * 12] - 0.03f;
                if (life < 0) {
                    spawnParticle(offset, currentTime);
                } else {
                    updateParticle(offset);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleType) {
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, STRIDE);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, STRIDE);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, STRIDE);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, STRIDE);
        // particleType is an attribute location that the caller looked up, not a type value.
        vertexBuffer.setAttributePointer(11, particleType, 1, STRIDE);
    }
}
