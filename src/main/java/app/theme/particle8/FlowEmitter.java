/*
 * Keeps a fixed pool of point particles that drift from random positions, growing and then
 * shrinking in size. update adds one particle per call until the pool is full. After that, each
 * call counts every slot down, and a slot that runs out is respawned in place. Only size,
 * position, direction, start time and texture index reach the GPU. The vertex shader moves each
 * particle by direction times the time since its start.
 */
package app.theme.particle8;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class FlowEmitter extends ParticleDrawer {
    private int spacing;
    private float delta;

    /**
     * Passed to every setAttributePointer call in bindAttributes.
     */
    protected static int maxParticles = 48;

    public FlowEmitter(int capacity) {
        // Per slot: 0–1 a countdown value, 2 a size growing from 0, 3 its cap, 4–6 a position,
        // 7–9 a small direction, 10 start time, 11 texture index.
        vertexData = new float[capacity * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    private void spawnParticle(int count, float currentTime, boolean used) {
        int offset = count * 12;
        // Each coordinate is in (-1, 1], since nextFloat in [0, 1) times -2 plus 1 covers that
        // range.
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0.0f);
        // The countdown is 1 to 4, so at 0.03 per frame a particle lives about 33 to 133 frames.
        float countdown = random.nextInt(4) + 1;
        vertexData[offset + 0] = countdown;
        vertexData[offset + 1] = countdown;
        vertexData[offset + 2] = 0;
        // The size cap is 4 to 6 fortieths of the base size; for a base size of 720 that is 72, 90
        // or 108.
        vertexData[offset + 3] = ((random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40);
        vertexData[offset + 4] = (position).x;
        vertexData[offset + 5] = (position).y;
        vertexData[offset + 6] = (position).z;
        // Each component is in [-0.1, 0.1). The shader treats it as movement per second of elapsed
        // time.
        float directionX = (random.nextFloat() - 0.5f) * 0.2f;
        float directionY = (random.nextFloat() - 0.5f) * 0.2f;

        vertexData[offset + 7] = directionX;
        vertexData[offset + 8] = directionY;
        vertexData[offset + 9] = 0;
        vertexData[offset + 10] = currentTime;
        vertexBuffer.writeFloats(vertexData, offset, 12);
        // 0, 1 or 2, matching the three samplers in ThemeParticleRenderer's fragment shader.
        vertexData[offset + 11] = random.nextInt(3) * 1.0f;
    }

    private float lastX, lastY, lastZ;

    private void updateParticle(int index) {
        int offset = index * 12;
        lastX = vertexData[offset];
        lastY = vertexData[offset + 1];
        lastX -= 0.03f;
        vertexData[offset] = lastX;
        // Once the countdown falls below 0.3 (the last ten frames), the size shrinks by spacing
        // each frame, floored at 0.
        if (lastX < 0.3) {
            lastZ = (vertexData[offset + 2] - spacing);
            lastZ = lastZ < 0 ? 0 : lastZ;
            vertexData[offset + 2] = lastZ;
        }
        // Slot 1 keeps the starting value. For the first 10 frames (0.3 / 0.03) slot 2 grows by
        // spacing, capped at slot 3.
        if (lastY - lastX < 0.3) {
            lastX = (vertexData[offset + 2] + spacing);
            lastY = vertexData[offset + 3];
            lastX = lastX > lastY ? lastY : lastX;
            vertexData[offset + 2] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, offset, 12);
    }

    public void update(float currentTime) {
        // The base size is cast to int before the integer division. A base size of 720 gives 12
        // per frame, and any base size under 60 gives 0, so sizes then never change.
        spacing = (int) AppConfig.getBaseSize() / 60;
        if (this.vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int offset = i * 12;
                delta = vertexData[offset] - 0.03f;
                // A slot whose countdown would fall below zero, i.e. one below 0.03, is respawned
                // with the current time instead of being decremented.
                if (delta < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * Slots 0, 1 and 3 are CPU-only bookkeeping and are not sent. Offsets 2, 4, 7, 10 and 11 feed
     * point size, position, direction, start time and the texture index.
     */
    public void bindAttributes(ParticleProgram effectShader, int paticleLocation) {
        vertexBuffer.setAttributePointer(2, effectShader.getPointSizeLocation(), 1,
                maxParticles);
        vertexBuffer.setAttributePointer(4, effectShader.getPositionLocation(), 3,
                maxParticles);
        vertexBuffer.setAttributePointer(7, effectShader.getDirectionLocation(), 3,
                maxParticles);
        vertexBuffer.setAttributePointer(10, effectShader.getStartTimeLocation(), 1,
                maxParticles);
        vertexBuffer.setAttributePointer(11, paticleLocation, 1,
                maxParticles);
    }
}
