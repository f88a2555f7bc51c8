/*
 * Simulates a fixed pool of point-sprite particles in a float array that is copied into a
 * VertexBuffer for GL drawing. update adds one particle per call until capacity is reached, then
 * ages every particle, respawning any whose life runs out. bindAttributes points the shader
 * attributes at slots of that buffer. xValue, zValue, lastX and lastY are scratch values, and each
 * update call recomputes zStep.
 */
package app.theme.particle5;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

// Each particle occupies 12 floats: offset 2 point size, 4-6 position, 7-9 direction, 10 start time, 11 texture index.
public class ParticleEmitter extends ParticleDrawer {
    /**
     * Byte stride of one particle: 12 floats of 4 bytes each.
     */
    protected static int vertexStride = 48;
    private float xValue;
    private float zValue;
    private float lastX;
    private float lastY;
    private int zStep;

    public ParticleEmitter(int capacity) {
        vertexData = new float[capacity * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    private void spawnParticle(int i, float time, boolean reset) {
        int offset = i * 12;
        // The start position spans about -1 to 1 in x and y, on the z = 0 plane.
        Vector3 initPos = new Vector3(random.nextFloat() * -2 + 1, random.nextFloat() * -2 + 1, 0);
        // A life of 1 to 4 is stored twice: slot 0 counts down as remaining life and slot 1 keeps
        // the initial value.
        float life = random.nextInt(4) + 1;
        vertexData[offset] = life;
        vertexData[offset + 1] = life;
        // Slot 3 holds the full size and slot 2 the current size, which starts at 0; a base size
        // of 80 gives full sizes of 8 to 12.
        float size = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        vertexData[offset + 2] = 0;
        vertexData[offset + 3] = size;
        vertexData[offset + 4] = initPos.x;
        vertexData[offset + 5] = initPos.y;
        vertexData[offset + 6] = initPos.z;
        vertexData[offset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 9] = 0;
        vertexData[offset + 10] = time; // start time
        vertexBuffer.writeFloats(vertexData, offset, 12);
        // The texture index (0 to 2) is set after the upload, so it reaches the buffer on the
        // particle's next writeFloats.
        vertexData[offset + 11] = random.nextInt(3) * 1.0f;
    }


    private void updateParticle(int i) {
        int offset = i * 12;
        lastX = vertexData[offset];
        lastY = vertexData[offset + 1];
        lastX -= 0.03f;
        vertexData[offset] = lastX;
        // Once under 0.3 of life remains, the size shrinks by zStep per call, not below 0.
        if (lastX < 0.3) {
            zValue = vertexData[offset + 2];
            zValue -= zStep;
            if (zValue < 0) {
                zValue = 0;
            }
            vertexData[offset + 2] = zValue;
        }
        // Slot 1 minus slot 0 is the life used so far; during its first 0.3 the size grows by
        // zStep up to the full size, with lastX and lastY reused as current and full size.
        if (lastY - lastX < 0.3) {
            lastX = vertexData[offset + 2];
            lastX += zStep;
            lastY = vertexData[offset + 3];
            if (lastX > lastY) {
                lastX = lastY;
            }
            vertexData[offset + 2] = lastX;
        }
        vertexBuffer.writeFloats(vertexData, offset, 12);
    }

    public void update(float time) {
        // The cast applies before integer division by 60, so a base size of 120 gives 2, and
        // anything under 60 gives 0, which leaves sizes unchanged.
        zStep = (int) AppConfig.getBaseSize() / 60;
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, time, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                xValue = vertexData[i * 12];
                xValue -= 0.03f;
                // Tests life after a decrement that is not stored; updateParticle applies its own
                // decrement.
                if (xValue < 0) {
                    spawnParticle(i, time, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleAttrib) {
        // Offsets follow the slot layout above; slots 0, 1 and 3 are not bound to any attribute.
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, vertexStride);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, vertexStride);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, vertexStride);
        vertexBuffer.setAttributePointer(11, particleAttrib, 1, vertexStride);
    }

}
