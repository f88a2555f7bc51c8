/*
 * Keeps a fixed pool of point particles in one interleaved float array mirrored into a vertex
 * buffer, with eleven floats per particle: remaining life, initial life, current point size,
 * maximum size, position xyz, direction xyz and spawn time. update adds one particle per call
 * until the pool is full. After that, each call ages every particle, growing its size just after
 * spawn and shrinking it near the end of its life, and respawns particles whose life has run out.
 * bindAttributes maps these slots to the shader attributes.
 */
package app.effect.particle4;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class SpawningParticleSystem extends ParticleDrawer {
    private float life;
    private float previousLife;
    private float lifeValue;
    private float pointSize;
    private int fadeStep;
    /**
     * Bytes per particle record: 11 floats of 4 bytes.
     */
    protected static int stride = (11) * 4;

    public SpawningParticleSystem(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 11];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void spawnParticle(int particleIndex, float currentTime, boolean start) {
        int offset = particleIndex * 11;
        // x and y fall in (-1, 1]; z is always 0.
        Vector3 currentOrigin = new Vector3(random.nextFloat() * -2f + 1f,
                random.nextFloat() * -2f + 1f, 0);

        // 生命周期
        float lifeTime = random.nextInt(4) + 1;
        // A whole number from 1 to 4, stored twice so the initial value is still available while
        // slot 0 counts down.
        vertexData[offset++] = lifeTime;
        vertexData[offset++] = lifeTime;
        // Four, five or six fifths of the base size, e.g. a base of 10 gives 8, 10 or 12.
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 5;
        if (start) {
            // Size starts at zero in both cases and grows in updateParticle.
            vertexData[offset++] = 0;
        } else {
            vertexData[offset++] = 0;
        }
        vertexData[offset++] = maxSize;

        // 位置信息
        vertexData[offset++] = currentOrigin.x;
        vertexData[offset++] = currentOrigin.y;
        vertexData[offset++] = currentOrigin.z;

        float offsetRandom = 0.2f;
        // Drift per second in x and y lies in [-0.1, 0.1); z drift is 0.
        vertexData[offset++] = (random.nextFloat() - 0.5f) * offsetRandom;
        vertexData[offset++] = (random.nextFloat() - 0.5f) * offsetRandom;
        vertexData[offset++] = 0;

        // Spawn time in seconds, which the vertex shader subtracts from u_Time to get the
        // particle's age.
        vertexData[offset++] = currentTime;
        // Uploads only this particle's 11 floats.
        vertexBuffer.writeFloats(vertexData, particleIndex * 11, 11);
    }

    /**
     * Ages a particle by 0.03 per call. While less than 0.3 of life has passed since spawn, about
     * the first nine calls, the size grows by fadeStep up to its maximum. Once remaining life
     * drops below 0.3, the size shrinks by fadeStep but never below zero. lifeValue and
     * previousLife are reused as scratch values for sizes.
     */
    private void updateParticle(int particleIndex) {
        int offset = particleIndex * 11;
        lifeValue = vertexData[offset]; // 0
        previousLife = vertexData[offset + 1]; // 1
        lifeValue = lifeValue - 0.03f;
        vertexData[offset] = lifeValue;
        if (lifeValue < 0.3) {
            pointSize = vertexData[offset + 2]  // 2
                    - fadeStep;
            pointSize = pointSize < 0 ? 0 : pointSize;
            vertexData[offset + 2] = pointSize;
        }
        if (previousLife - lifeValue < 0.3) {
            lifeValue = vertexData[offset + 2]  // 2
                    + fadeStep;
            previousLife = vertexData[offset + 3];  // 3
            lifeValue = lifeValue > previousLife ? previousLife : lifeValue;
            vertexData[offset + 2] = lifeValue;
        }

        vertexBuffer.writeFloats(vertexData, offset, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Offsets are float indices into each record: size at 2, position at 4, direction at 7 and
        // start time at 10. Slots 0, 1 and 3 are not bound to any attribute.
        vertexBuffer.setAttributePointer(
                2 * 1, particleProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(
                2 * 2, particleProgram.getPositionLocation(), 3, stride);

        vertexBuffer.setAttributePointer(
                2 * 3 + 1, particleProgram.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(
                2 * 3 + 2 * 2, particleProgram.getStartTimeLocation(), 1, stride);
    }

    public void update(float currentTime) {
        // Size change per call used by updateParticle.
        fadeStep = 4;
        // Fills the pool one particle per call, so with nine slots the first nine frames each add
        // one particle and aging starts on the tenth.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Looks one step ahead: a particle respawns once its stored life is below 0.03, so
                // a lifetime of 1 lasts about 33 updates.
                life = vertexData[i * 11] - 0.03f;
                if (life < 0f) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }
}
