/*
 * Keeps a fixed pool of point particles in one float array, ten floats per particle, and mirrors
 * each changed particle into a VertexBuffer. updateParticles is meant to run once per frame. Until
 * the pool is full it adds one particle per call. After that it counts every particle down, fades
 * those near the end and respawns those whose countdown runs out. bindAttributes maps the slots to
 * a ParticleProgram's attributes, leaving slot 0, the countdown, on the CPU side only.
 */
package particle2;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class BurstParticleEmitter extends ParticleDrawer {

    // byte stride of one particle: 10 floats
    protected static int stride = 40;

    public BurstParticleEmitter(int maxParticles) {
        this.vertexData = new float[maxParticles * 10];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticles;
    }

    /**
     * Scratch value for the current particle's countdown in updateParticles, kept only within one
     * loop pass.
     */
    private float age;

    /**
     * Slot layout: 0 countdown, 1 alpha, 2-4 a_Position, 5-7 a_DirectionVector, 8 start time, 9
     * point size. Offsets 2-4 take the position, so x starts in (-1, 1] and y in
     * (-1.4, -1], or (-2, -1] on the first run.
     */
    private void spawnParticle(int particleIndex, float elapsedTime, boolean firstRun) {
        int offset = particleIndex * 10;
        Vector3 position = new Vector3(random.nextFloat() * -2 + 1, -1 - random.nextFloat() * 0.4f, 0);
        if (firstRun) {
            position = new Vector3(random.nextFloat() * -2 + 1, -1 - random.nextFloat() * 1f, 0);
        }
        // Countdown is a whole number from 2 to 7. At 0.03 per update, a particle lives about 67
        // updates (2 / 0.03) to 233 updates (7 / 0.03).
        vertexData[offset] = random.nextInt(6) + 2;
        vertexData[offset + 1] = 1f;
        vertexData[offset + 2] = position.x;
        vertexData[offset + 3] = position.y;
        vertexData[offset + 4] = position.z;
        // Sideways drift in [-0.1, 0.1) and a fixed upward 0.2 per second. The shader adds the
        // time-squared term on y.
        vertexData[offset + 5] = random.nextFloat() * 0.2f - 0.1f;
        vertexData[offset + 6] = 0.2f;
        vertexData[offset + 7] = 0;
        // The shader subtracts this from u_Time to get the particle's own age.
        vertexData[offset + 8] = elapsedTime;
        vertexData[offset + 9] = randomSize();
        // Uploads only this particle's ten floats, not the whole array.
        vertexBuffer.writeFloats(vertexData, offset, 10);
    }

    //随机产生大小
    private int randomSize() {
        // 60% of sizes are base/16, 30% base/12 and 10% base/8. The cast applies before the
        // division, so it is integer division: a base of 100 gives 6, 8 or 12.
        int r = random.nextInt(100);
        if (r < 60) {
            return (int) AppConfig.getBaseSize() / 16;
        } else if (r < 90) {
            return (int) AppConfig.getBaseSize() / 12;
        }
        return (int) AppConfig.getBaseSize() / 8;
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets are in floats within a particle, and counts are components: alpha 1, position 3,
        // direction 3, start time 1, size 1.
        vertexBuffer.setAttributePointer(1, program.getAlphaLocation(), 1,
                stride);
        vertexBuffer.setAttributePointer(2, program.getPositionLocation(), 3,
                stride);
        vertexBuffer.setAttributePointer(5, program.getDirectionLocation(), 3,
                stride);
        vertexBuffer.setAttributePointer(8, program.getStartTimeLocation(), 1,
                stride);
        vertexBuffer.setAttributePointer(9, program.getPointSizeLocation(), 1,
                stride);
    }

    public void updateParticles(float currentTime) {
        // Warm-up phase. Each call adds one particle with the deeper first-run spread, so the pool
        // fills over capacity frames.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int particleOffset = i * 10;
                // The step is per call, not per second, so lifetimes scale with the frame rate.
                age = vertexData[particleOffset] - 0.03f;
                if (age < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    // Once under 0.3, alpha drops 0.1 per update. That takes about ten updates
                    // (0.3 / 0.03) to reach zero, taking alpha from 1 to roughly 0.
                    if (age < 0.3) {
                        vertexData[particleOffset + 1] -= 0.1f;
                    }
                    // Only surviving particles are written here, because a respawned particle was
                    // already fully rewritten and uploaded.
                    vertexData[particleOffset] = age;
                    vertexBuffer.writeFloats(vertexData, particleOffset,
                            10);
                }
            }
        }
    }

}
