/*
 * Keeps a fixed pool of point-sprite particles in one float array, 11 floats each, and copies each
 * changed record into a VertexBuffer. emitParticles runs once per frame: until the pool is full it
 * spawns one particle per call. After that it ages all particles, respawning expired ones and
 * growing or shrinking the drawn size of the rest. bindAttributes maps record slots to the
 * shader's size, position, direction and start-time inputs.
 */
package app.transition4;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer {
    protected static int strideBytes = 11 * 4;
    private float decayedLife;
    private float positionX;
    private float positionY;
    private float velocityY;

    public ParticleEmitter(int count) {
        // Record slots: 0 remaining life, 1 initial life, 2 drawn size (bound as point size), 3
        // target size, 4-6 position, 7-9 direction, 10 spawn time.
        vertexData = new float[count * 11];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = count;
    }

    /**
     * @param isUpdate 是否是更新粒子
     */
    private void spawnParticle(int count, float currentTime, boolean isUpdate) {
        int offset = count * 11;
        Vector3 position = new Vector3(
                random.nextFloat() * -2 + 1,
                random.nextFloat() * -2 + 1, 0);

        // Whole values 4 to 7; at 0.03 per update, a life of 4 lasts about 133 updates.
        float initLife = 4 + random.nextInt(4);
        //粒子当前在存活期的持续时间
        vertexData[offset++] = initLife;
        vertexData[offset++] = initLife;
        float pointSize = (4 + random.nextInt(3)) * AppConfig.getBaseSize() / 40;
        if (isUpdate) {
            vertexData[offset++] = 0;
        } else {
            vertexData[offset++] = 0;
        }
        vertexData[offset++] = pointSize;

        vertexData[offset++] = position.x;
        vertexData[offset++] = position.y;
        vertexData[offset++] = position.z;

        // These three floats are bound as the direction attribute (offset 7). The position above
        // sits at offset 4, so particles start in [-1, 1] and
        // move slowly.
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset++] = 0;
        vertexData[offset++] = currentTime;
        vertexBuffer.writeFloats(vertexData, count * 11, 11);
    }

    private void updateParticle(int count) {
        int offset = count * 11;
        positionX = vertexData[offset];
        positionY = vertexData[offset + 1];

        // positionX and positionY first hold slots 0 and 1, the remaining and initial life;
        // remaining life drops by 0.03 per update.
        vertexData[offset] = positionX - 0.03f;
        positionX = vertexData[offset];
        // In the last 0.3 of life, the drawn size in slot 2 shrinks by 4 per update, floored at 0.
        if (positionX < 0.3) {
            vertexData[offset + 2] -= 4.0f;
            velocityY = vertexData[offset + 2];
            if (velocityY < 0) {
                vertexData[offset + 2] = 0;
            }
            velocityY = vertexData[offset + 2];
        }

        // In the first 0.3 of life, about ten updates, the drawn size grows by 6 per update,
        // capped at slot 3: a target of 20 gives 6, 12, 18, 20.
        if (positionY - positionX < 0.3) {
            vertexData[offset + 2] += 6.0f;
            positionX = vertexData[offset + 2];
            positionY = vertexData[offset + 3];
            if (positionX > positionY) {
                vertexData[offset + 2] = positionY;
            }
            positionX = vertexData[offset + 2];
        }
        vertexBuffer.writeFloats(vertexData, count * 11, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.setAttributePointer(2,
                program.getPointSizeLocation(), 1, strideBytes);
        vertexBuffer.setAttributePointer(4,
                program.getPositionLocation(), 3, strideBytes);
        vertexBuffer.setAttributePointer(7,
                program.getDirectionLocation(), 3, strideBytes);
        vertexBuffer.setAttributePointer(10,
                program.getStartTimeLocation(), 1, strideBytes);
    }

    public void emitParticles(float currentTime) {
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, false);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Only tests expiry; updateParticle applies the 0.03 decrement itself.
                decayedLife = vertexData[i * 11] - 0.03f;
                if (decayedLife < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }
}
