/*
 * Keeps a CPU array of 12 floats per particle, mirrored into a VertexBuffer, and recycles a fixed
 * number of particles. Each update call adds one new particle until capacity is reached. After
 * that it ages every particle, growing its size early in its life, shrinking it near the end and
 * respawning it once its life runs out. bindAttributes maps the size, position, direction, start
 * time and type slots to shader attributes with a 48-byte stride.
 */
package app.transition.rotate;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ParticleEmitter extends ParticleDrawer {


    public ParticleEmitter(int maxParticles) {
        vertexData = new float[maxParticles * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticles;
    }


    /**
     * Slot layout: 0 is remaining life and 1 is initial life (both 1 to 4), 2 is current size, 3
     * is maximum size, 4 to 6 is position in (-1, 1] on x and y, 7 to 9 is direction within ±0.1,
     * 10 is start time and 11 is type 0 or 1.
     */
    private void spawnParticle(int offset, float currentTime, boolean isNew) {
        int start = offset * 12;

        Vector3 unit = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0f);
        float life = random.nextInt(4) + 1f;
        vertexData[start++] = life;
        vertexData[start++] = life;
        // With a base size of 80 this gives a maximum of 8, 10 or 12.
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        if (isNew) {
            vertexData[start++] = 0f;
        } else {
            vertexData[start++] = 0;
        }
        vertexData[start++] = maxSize;
        vertexData[start++] = unit.x;
        vertexData[start++] = unit.y;
        vertexData[start++] = unit.z;
        vertexData[start++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start++] = 0;
        vertexData[start++] = currentTime;
        vertexBuffer.writeFloats(vertexData, offset * 12, 12);
        vertexData[start++] = random.nextInt(2) * 1.0f;
    }

    private int drift;

    private void updateParticle(int offset) {
        final int start = offset * 12;

        currentX = vertexData[start];
        previousY = vertexData[start + 1];

        // Each call takes 0.03 off the life, so a life of 1 lasts about 33 updates.
        vertexData[start] -= 0.03f;
        currentX = vertexData[start];

        // Once life drops below 0.3, the size shrinks by drift on each update and is clamped at 0.
        if (currentX < 0.3) {
            clampedZ = vertexData[start + 2] -= drift;
            if (vertexData[start + 2] < 0) vertexData[start + 2] = clampedZ = 0;
        }
        // While less than 0.3 of the life has been used, which is about the first 10 updates, the
        // size grows by drift and is capped at the maximum in slot 3.
        if (previousY - currentX < 0.3) {
            currentX = vertexData[start + 2] += drift;
            previousY = vertexData[start + 3];
            if (vertexData[start + 2] > vertexData[start + 3])
                vertexData[start + 2] = currentX = vertexData[start + 3];
        }

        vertexBuffer.writeFloats(vertexData, offset * 12, 12);
    }

    public void update(float currentTime) {
        // The cast applies before the division, so the step is a whole number: a base size of 120
        // gives 2, and anything below 60 gives 0, so sizes then stay unchanged.
        drift = (int) AppConfig.getBaseSize() / 60;
        // Only one particle is added per call, so filling 5 slots takes 5 frames, and no existing
        // particle is aged meanwhile.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Checks the life the next update would leave, so a particle at 0.02 is respawned
                // instead of going negative.
                decay = vertexData[i * 12] - 0.03f;
                if (decay < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }


    /***************************变量*****************************/

    private float decay;

    private float currentX;

    private float previousY;

    private float clampedZ;

    /**
     * 12 floats of 4 bytes each.
     */
    protected static int VERTEX_STRIDE = 48;

    /**************************逻辑*******************************/
    public void bindAttributes(ParticleProgram program, int particleLocation) {
        vertexBuffer.setAttributePointer(
                2,
                program.getPointSizeLocation(),
                1, VERTEX_STRIDE);
        vertexBuffer.setAttributePointer(
                4,
                program.getPositionLocation(),
                3, VERTEX_STRIDE);
        vertexBuffer.setAttributePointer(7,
                program.getDirectionLocation(),
                3, VERTEX_STRIDE);
        vertexBuffer.setAttributePointer(10,
                program.getStartTimeLocation(),
                1, VERTEX_STRIDE);
        vertexBuffer.setAttributePointer(
                11,
                particleLocation,
                1, VERTEX_STRIDE);
    }
}
