/*
 * Draws six point sprites whose sizes grow in steps from zero to a shared target. The 42-float
 * array holds seven floats per particle: current size, target size, x, y, z, a zero start time and
 * the particle index. update() fills every block from AppConfig's base size and fixed positions,
 * and each draw() advances the sizes, re-uploads changed particles and draws six points. update()
 * must run before the first draw(), or every size and target is zero, the growth step never fires
 * and all points sit at the origin with size zero.
 */
package particle.effect2;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

/**
 * Six particles, seven floats each. Each grows by 4 per draw from 0 to baseSize / 6.
 */
public class FlowParticleEffect extends ParticleDrawer {

    private float lastValue;
    private float lastLimit;

    public FlowParticleEffect() {
        vertexData = new float[42];
        vertexBuffer = new VertexBuffer(vertexData);
    }

    private void clampPositions() {
        int nb = 6;
        for (int i = 0; i < nb; i++) {
            int offset = i * 7;
            // Float 0 is the current point size and float 1 the target, so a particle already at
            // its target is skipped and later draws write nothing. With baseSize 70 the target is
            // 70 / 6 = 11, giving 4, 8, then 12 clamped to 11.
            float value = vertexData[offset];
            float limit = vertexData[offset + 1];
            if (value < limit) {
                lastValue = value + 4;
                lastLimit = limit;
                if (lastValue > limit) {
                    lastValue = limit;
                }
                vertexData[offset] = lastValue;
                vertexBuffer.writeFloats(vertexData, offset, 7);
            }
        }
    }

    @Override
    public void update() {
        int nb = 6;
        for (int i = 0; i < nb; i++) {
            int offset = i * 7;
            float fireParticlePointSize = 0;
            vertexData[offset] = fireParticlePointSize; // startPointSize
            // The int cast makes the division integer: baseSize 100 gives a target of 16, not
            // 16.67.
            int baseSize = ((int) AppConfig.getBaseSize());
            vertexData[offset + 1] = baseSize / 6; // lastPointSize

            Vector3 position;
            switch (i) {
                case 0:
                    position = new Vector3(-0.85f, -0.8f, 0f);
                    vertexData[offset + 3] = baseSize / 2;
                    break;
                case 1:
                    position = new Vector3(-0.75f, -0.9f, 0f);
                    break;
                case 2:
                    position = new Vector3(-0.6f, -0.85f, 0f);
                    break;
                case 3:
                    position = new Vector3(0.6f, 0.85f, 0f);
                    break;
                case 4:
                    position = new Vector3(0.75f, 0.8f, 0f);
                    break;
                case 5:
                    position = new Vector3(0.9f, 0.85f, 0f);
                    break;
                default:
                    position = new Vector3(0.6f, 0.8f, 0f);
            }

            vertexData[offset + 2] = position.x;
            vertexData[offset + 3] = position.y;
            vertexData[offset + 4] = position.z;

            vertexData[offset + 5] = 0;
            vertexData[offset + 6] = i; // particle index
            vertexBuffer.writeFloats(vertexData, offset, 7);
        }
    }

    // seven floats per particle, in bytes
    protected static int stride = 28;

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // The first argument is a float offset inside each 28-byte vertex: float 0 feeds point
        // size, floats 2 to 4 position, float 5 start time and float 6 the index. The target at
        // float 1 is bound to no attribute and is read only by the growth step.
        vertexBuffer.setAttributePointer(0, particleProgram.getPointSizeLocation(), 1, stride);

        vertexBuffer.setAttributePointer(2, particleProgram.getPositionLocation(), 3, stride);

        vertexBuffer.setAttributePointer(5, particleProgram.getStartTimeLocation(), 1, stride);

        vertexBuffer.setAttributePointer(6, particleProgram.getParticleLocation(), 1, stride);
    }

    @Override
    public void draw() {
        clampPositions();
        // The count of six must match the blocks written by update().
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 6);
    }
}
