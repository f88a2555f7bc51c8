/*
 * Keeps a pool of up to maxParticleCount particles, ten floats each: a life counter, alpha, start
 * position, direction, start time and size. The motion is left to the shader, which works from
 * start time and direction; advanceTime() only spawns, fades and respawns particles, acting on
 * about one call in eight.
 */
package app.particle.effects2;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class RainParticleEffect extends ParticleDrawer {

    protected static int pointSize = 40;
    private float lastY;

    public RainParticleEffect(int maxParticleCount) {
        vertexData = new float[maxParticleCount * 10];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticleCount;
    }

    private void resetParticle(int s, float currentTime, boolean generate) {
        int offset = s * 10;
        // result unused, but it still draws a value from the random sequence
        new Vector3(random.nextFloat() * -2 + 1, -1, 0f);
        // The x value falls in (-0.9, 0.9] and every particle starts at y = -1; the life counter
        // starts at 2 and alpha at 1.
        Vector3 start = new Vector3(random.nextFloat() * -1.8f + 0.9f, -1f, 0f);
        vertexData[offset] = 2f;
        vertexData[offset + 1] = 1f;
        vertexData[offset + 2] = start.x;
        vertexData[offset + 3] = start.y;
        vertexData[offset + 4] = start.z;
        vertexData[offset + 5] = -0.1f + random.nextFloat() * 0.2f;
        vertexData[offset + 6] = 0.8f;
        vertexData[offset + 7] = 0f;
        vertexData[offset + 8] = currentTime;
        vertexData[offset + 9] = (AppConfig.getBaseSize() / 10);

        vertexBuffer.writeFloats(vertexData, offset, 10);
    }

    @Override
    public void bindAttributes(ParticleProgram pourProgram) {
        // Float 0, the life counter, is read only here on the CPU and has no attribute; the stride
        // of 40 bytes matches ten floats.
        vertexBuffer.setAttributePointer(1, pourProgram.getAlphaLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(2, pourProgram.getPositionLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(5, pourProgram.getDirectionLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(8, pourProgram.getStartTimeLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(9, pourProgram.getPointSizeLocation(), 1, pointSize);
    }

    public void advanceTime(float currentTime) {
        int gap = random.nextInt(8);
        // gap is 0 to 7, so only 0 passes, giving about one pass in eight calls.
        if (gap % 8 == 0) {
            if (vertexCount < capacity) {
                resetParticle(vertexCount, currentTime, true);
                vertexCount++;
            } else {
                // Once the pool is full, each pass lowers every life by 0.05; from 2 that takes
                // about 34 passes to drop below 0.3, after which alpha falls 0.1 per pass until
                // life goes negative near pass 40 and the slot is respawned.
                for (int i = 0; i < capacity; i++) {
                    int offset = i * 10;
                    float y = vertexData[offset] - 0.05f;
                    lastY = y;
                    if (y < 0) {
                        resetParticle(i, currentTime, false);
                    } else {
                        if (y < 0.3) {
                            vertexData[offset + 1] -= 0.1f;
                        }
                        vertexData[offset] = y;
                        vertexBuffer.writeFloats(vertexData, offset, 10);
                    }
                }
            }
        }
    }
}
