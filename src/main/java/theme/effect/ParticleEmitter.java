/*
 * Keeps up to a fixed number of particles in one float array, seven floats each, mirrored into a
 * VertexBuffer for drawing. update adds one particle per call until capacity is reached. After
 * that, each call ages every particle, fades its alpha near the end of its life, and respawns it
 * once life drops below zero. bindAttributes points the shader's alpha, position, start time and
 * point size at their offsets within each seven-float record; the life value is used only on the
 * CPU side.
 */
package theme.effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

// Per particle: life, alpha, position (x, y, z), start time, point size.
public class ParticleEmitter extends ParticleDrawer {

    /**
     * Bytes from one record to the next: seven floats of four bytes each, 28.
     */
    protected static int stride = (3 + 1 + 1 + 1 + 1) * 4;
    private float remainingLife;

    public ParticleEmitter(int maxParticleCount) {
        vertexData = new float[maxParticleCount * (3 + 1 + 1 + 1 + 1)];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = maxParticleCount;
    }

    private void spawnParticle(int index, float now, boolean initial) {
        final int offset = index * (3 + 1 + 1 + 1 + 1);
        // nextFloat is in [0, 1), so x lands in (-1, 1] and y in (-1.5, -1]; z is always 0.
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1,
            -1 - random.nextFloat() * 0.5f, 0);
        // Life is a whole number from 1 to 6 and alpha starts at 1. The start time is the caller's
        // clock value in seconds.
        vertexData[offset] = 1 + random.nextInt(6);
        vertexData[offset + 1] = 1;
        vertexData[offset + 2] = position.x;
        vertexData[offset + 3] = position.y;
        vertexData[offset + 4] = position.z;
        vertexData[offset + 5] = now;
        vertexData[offset + 6] = randomPointSize();
        // Only this particle's seven floats are rewritten in the buffer.
        vertexBuffer.writeFloats(vertexData, offset, 3 + 1 + 1 + 1 + 1);
    }

    private int randomPointSize() {
        // Draws a value from 0 to 99: 60 in 100 particles get base/20, 35 in 100 get base/10 and 5
        // in 100 get base/6, all with integer division. A base of 1080 gives 54, 108 or 180.
        int i = random.nextInt(100);
        if (i < 60) {
            return ((int) AppConfig.getBaseSize()) / 20;
        } else if (i < 95) {
            return ((int) AppConfig.getBaseSize()) / 10;
        } else {
            return ((int) AppConfig.getBaseSize()) / 6;
        }

    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // The first argument is the float offset inside a record: alpha at 1, position at 2 to 4,
        // start time at 5 and point size at 6.
        vertexBuffer.setAttributePointer(1, particleProgram.getAlphaLocation(), 1, stride);
        vertexBuffer.setAttributePointer(2, particleProgram.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(5, particleProgram.getStartTimeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(6, particleProgram.getPointSizeLocation(), 1, stride);
    }

    public void update(float now) {
        // While the array is filling, one particle is added per call and existing particles do not
        // age; with capacity 20 it is full after 20 updates.
        if (particleCount < capacity) {
            spawnParticle(particleCount, now, true);
            particleCount++;
        } else {
            final int endParticle = capacity;
            for (int i = 0; i < endParticle; ++i) {
                final int particleOffset = i * (3 + 1 + 1 + 1 + 1);

                // Each update takes 0.03 off life. Because life starts as a whole number, it first
                // falls below 0.3 at about 0.28 or 0.29. Alpha then drops by 0.1 per update for
                // roughly ten updates, to near 0, before life turns negative and the particle
                // respawns with a new position and start time.
                remainingLife = vertexData[particleOffset] - 0.03f;
                if (remainingLife < 0) {
                    spawnParticle(i, now, false);
                } else {
                    if (remainingLife < 0.3) {
                        vertexData[particleOffset + 1] -= 0.1f;
                    }
                    vertexData[particleOffset] = remainingLife;
                    vertexBuffer.writeFloats(vertexData, particleOffset, (3 + 1 + 1 + 1 + 1));
                }
            }
        }

    }
}
