package particle.effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

/**
 * Seven floats per particle: [0] life, [1] alpha, [2..4] position, [5] start time, [6] point
 * size.
 */
public class FallingParticles extends ParticleDrawer {

    // 7 floats per particle, in bytes
    protected static int stride = 28;

    private float remainingLife;


    /**
     * The buffer is sized for the full capacity up front; vertexCount grows to it.
     */
    public FallingParticles(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 7];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }


    /**
     * Spawns a particle at the given index.
     *
     * @param offset   The particle's index in 'vertexData'.
     * @param duration Time at which the particle starts, in seconds.
     * @param isNew    Is the particle a new particle, or is it being respawned?
     */
    private void respawnParticle(int offset, float duration, boolean isNew) {
        // Float index of this particle's first slot.
        final int startPosition = offset * 7;//position开始

        // With nextFloat in [0,1), x lies in (-1,1] and y in (-1.5,-1].
        Vector3 position = new Vector3(
                random.nextFloat() * -2.0f + 1.0f,
                -1.0f - random.nextFloat() * 0.5f,
                0.0f);

        // Life is 1 to 6 and drops 0.03 per frame, so a life of 3 lasts 100 frames.
        vertexData[startPosition] = random.nextInt(6) + 1;
        vertexData[startPosition + 1] = 1;

        vertexData[startPosition + 2] = position.x;
        vertexData[startPosition + 3] = position.y;
        vertexData[startPosition + 4] = position.z;

        vertexData[startPosition + 5] = duration;

        vertexData[startPosition + 6] = randomSize();
        vertexBuffer.writeFloats(vertexData, startPosition, 7);
    }


    /**
     * 60% get base/20, 30% base/8 and 10% base/6, using integer division.
     */
    private int randomSize() {
        int i = random.nextInt(100);
        if (i < 60) {
            return (int) AppConfig.getBaseSize() / 20;
        } else if (i < 90) {
            return (int) AppConfig.getBaseSize() / 8;
        } else {
            return (int) AppConfig.getBaseSize() / 6;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram shaderProgram) {
        // Offsets count in floats. Alpha comes from [1], and the direction floats feed the
        // position attribute.
        vertexBuffer.setAttributePointer(1, shaderProgram.getAlphaLocation(), 1, stride);//透明度==color
        vertexBuffer.setAttributePointer(2, shaderProgram.getPositionLocation(), 3, stride);//运动轨迹
        vertexBuffer.setAttributePointer(5, shaderProgram.getStartTimeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(6, shaderProgram.getPointSizeLocation(), 1, stride);
    }

    /**
     * Called once per frame, to spawn and update all the particles in the particle system.
     *
     * @param currentTime Current time in seconds.
     */
    public void update(float currentTime) {

        // One particle spawns per frame until capacity is reached. Ageing starts only once all
        // have spawned.
        if (vertexCount < capacity) {
            respawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int startVertex = i * 7;
                remainingLife = vertexData[startVertex] - 0.03f;
                int startPosition = startVertex + 1;
                if (remainingLife < 0) {
                    respawnParticle(i, currentTime, false);
                } else {
                    // During the last 0.3 of life, alpha drops 0.1 per frame.
                    if (remainingLife < 0.3) {
                        vertexData[startPosition] -= 0.1f;
                    }
                    vertexData[startVertex] = remainingLife;
                    vertexBuffer.writeFloats(vertexData, startVertex, 7);
                }
            }
        }
    }
}
