/*
 * Keeps a small fixed pool of point-sprite particles in one float array and copies each change
 * into a vertex buffer. Each call to update either spawns one more particle, until the pool is
 * full, or ages every particle: expired ones are respawned and the rest grow or shrink in point
 * size. bindAttributes points the shader attributes at fixed offsets inside each particle's
 * 12-float record.
 */
package app.theme.effect4;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleDrawer {

    /**
     * These are scratch values for moveParticle; they hold countdowns and sizes, not coordinates.
     */
    private float posX;
    private float posY;
    private float posZ;
    private float life;
    /**
     * 48 equals one 12-float record in bytes (12 × 4), and it is passed with every attribute
     * pointer in bindAttributes.
     */
    protected static int particleCount5 = 48;
    /**
     * This is the step by which moveParticle changes a point size, recomputed on every update.
     */
    private int jitterRange;

    public ParticleEmitter(int capacity) {
        // 12 floats per particle
        vertexData = new float[capacity * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    /**
     * Record layout: slot 0 is the remaining countdown, 1 the starting countdown, 2 the current
     * point size, 3 the maximum size, 4–6 the position, 7–9 the direction, 10 the spawn time and
     * 11 the a_Paticle value.
     */
    private void resetParticle(int index, float currentTimeSeconds, boolean initialParticle) {
        int i = index * 12;
        // Both coordinates fall in (-1, 1] because nextFloat returns values in [0, 1).
        Vector3 position = new Vector3(-2f * random.nextFloat() + 1, -2f * random.nextFloat() + 1, 0.0f);
        // The countdown is a whole number from 1 to 4 and drops by 0.03 per update, so a particle
        // lasts roughly 33 to 133 updates.
        float countdown = (random.nextInt(4) + 1);
        vertexData[i + 0] = countdown;
        vertexData[i + 1] = countdown ;
        // With a base size of 1080 this gives a maximum point size of 108, 135 or 162.
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        if (initialParticle) {
            vertexData[i + 2] = (0);
        } else {
            vertexData[i + 2] = (0);
        }
        vertexData[i + 3] = maxSize;
        vertexData[i + 4] = position.x;
        vertexData[i + 5] = position.y;
        vertexData[i + 6] = position.z;
        // Each direction component lies in [-0.1, 0.1), and the vertex shader adds it, multiplied
        // by the particle's age in seconds, to the start position.
        float vx = (random.nextFloat() - 0.5f) * 0.2f;
        float vy = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[i + 7] = vx;
        vertexData[i + 8] = vy;
        vertexData[i + 9] = 0;
        vertexData[i + 10] = currentTimeSeconds;
        vertexBuffer.writeFloats(vertexData, i, 12);
        // nextInt(1) can only return 0, so this slot is always 0.
        vertexData[i + 11] = random.nextInt(1) * 1.0f;
    }

    // Grows the point size while the particle is young and shrinks it near the end of its life.
    private void moveParticle(int index) {
        int i = index * 12;
        posX = vertexData[i];
        posY = vertexData[i + 1];
        // Slot 1 keeps the starting countdown, so slot 1 minus slot 0 is the particle's age in
        // countdown units.
        vertexData[i] = (posX - 0.03f);
        posX = vertexData[i];
        // Within the last 0.3 of the countdown the size drops by jitterRange per update and is
        // clamped at 0.
        if (posX < 0.3) {
            vertexData[i + 2] = (vertexData[i + 2] - jitterRange);
            posZ = vertexData[i + 2 ];
            if (posZ < 0) {
                posZ = 0;
            }
            vertexData[i + 2] = (posZ);
        }
        // During the first 0.3 of age, about ten updates, the size grows by jitterRange and is
        // capped at slot 3. With a step of 18 and a maximum of 108, it reaches the cap after six
        // updates.
        if (posY - posX < 0.3) {
            vertexData[i + 2] = (vertexData[i + 2] + jitterRange);
            posX = vertexData[i + 2];
            posY = vertexData[i + 3];
            if (posX > posY) {
                posX = posY;
            }
            vertexData[i + 2] = (posX);
        }
        vertexBuffer.writeFloats(vertexData, i, 12);
    }

    public void update(float elapsedTimeSeconds) {
        // The cast applies before the division, so a base size of 1080 yields 18. A base size
        // below 60 gives 0, and sizes then never change.
        jitterRange = ((int) AppConfig.getBaseSize() / 60);
        // While the pool is filling, exactly one particle is spawned per call and existing
        // particles are not aged. Aging starts only once capacity particles exist.
        if (particleCount < capacity) {
            resetParticle(particleCount++, elapsedTimeSeconds, true);
        } else {
            for (int i = 0; i < capacity; i++) {
                // Expired particles are respawned in place, so the pool never grows past capacity.
                life = vertexData[i * 12] - 0.03f;
                if (life < 0) {
                    resetParticle(i, elapsedTimeSeconds, false);
                } else {
                    moveParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleAttribLocation) {
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, particleCount5);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, particleCount5);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, particleCount5);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, particleCount5);
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, particleCount5);
    }
}
