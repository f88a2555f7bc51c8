/*
 * Draws seven point sprites in two groups. Particles 0 to 2 start at size zero and grow in steps
 * of 4 toward targets of baseSize / 5, / 3 and / 4. Particles 3 to 6 start already at full size
 * with y between -1.4 and -1.2, and rise by 0.05 on each draw until they reach a per-particle
 * limit kept in thresholds. update() writes every particle and those limits, and draw() advances
 * both animations, re-uploads changed particles and draws seven points. update() must run before
 * draw(), because the rise step reads thresholds entries that only update() puts.
 */
package particle.effect2;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

import java.util.HashMap;

public class ScatterParticleEffect extends ParticleDrawer {

    private float lastValue;
    private float lastLimit;
    /**
     * Maps particle index 3 to 6 to the y value at which its rise stops; particles 0 to 2 have no
     * entry.
     */
    private HashMap<Integer, Float> thresholds;

    public ScatterParticleEffect() {
        vertexData = new float[49];
        vertexBuffer = new VertexBuffer(vertexData);

        thresholds = new HashMap<>();
    }

    /**
     * Called from every draw. Each call grows the size by 4 toward the target without passing it,
     * e.g. 0, 4, 8 up to baseSize / 5.
     */
    private void clampPositions() {
        int nb = 7;
        for (int i = 0; i < nb; i++) {
            int offset = i * 7;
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

            // Only particles 3 to 6 rise. Each starts 0.5 below its limit, e.g. particle 3 goes
            // from -1.4 toward -0.9, so the rise takes about ten draws, and float rounding can add
            // one more step.
            if (i > 2) {
                if (vertexData[offset + 3] < thresholds.get(i)) {
                    vertexData[offset + 3] += 0.05f;
                    vertexBuffer.writeFloats(vertexData, offset, 7);
                }
            }

        }
    }

    @Override
    public void update() {
        int nb = 7;

        for (int i = 0; i < nb; i++) {
            int offset = i * 7;
            float fireParticlePointSize = 0;
            vertexData[offset] = fireParticlePointSize; // startPointSize

            int baseSize = ((int) AppConfig.getBaseSize());
            // Integer division; the cases below replace this default target for particles 1, 2, 3
            // and 6.
            vertexData[offset + 1] = baseSize / 5; // lastPointSize

            Vector3 position;
            switch (i) {
                case 0:
                    position = new Vector3(-0.8f, 0.85f, 0f);
                    break;
                case 1:
                    position = new Vector3(-0.6f, 0.75f, 0f);
                    vertexData[offset + 1] = baseSize / 3;
                    break;
                case 2:
                    position = new Vector3(-0.5f, 0.9f, 0f);
                    vertexData[offset + 1] = baseSize / 4;
                    break;
                case 3:
                    position = new Vector3(0.65f, -1.4f, 0f);
                    vertexData[offset + 1] = baseSize / 3;
                    // Setting the current size equal to the target makes the growth step skip this
                    // particle, so it appears at full size and only moves.
                    vertexData[offset] = vertexData[offset + 1];
                    thresholds.put(3, -0.9f);
                    break;
                case 4:
                    position = new Vector3(0.6f, -1.3f, 0f);
                    vertexData[offset] = vertexData[offset + 1];
                    thresholds.put(4, -0.8f);
                    break;
                case 5:
                    position = new Vector3(0.9f, -1.2f, 0f);
                    vertexData[offset] = vertexData[offset + 1];
                    thresholds.put(5, -0.7f);

                    break;
                case 6:
                    position = new Vector3(0.85f, -1.35f, 0f);
                    vertexData[offset + 1] = baseSize / 3;
                    vertexData[offset] = vertexData[offset + 1];
                    thresholds.put(6, -0.85f);
                    break;
                default:
                    position = new Vector3(-0.85f, 0.4f, 0f);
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
        // The first argument is a float offset inside each 28-byte vertex; the target at float 1
        // is bound to no attribute and is read only by the growth step.
        vertexBuffer.setAttributePointer(0, particleProgram.getPointSizeLocation(), 1, stride);

        vertexBuffer.setAttributePointer(2, particleProgram.getPositionLocation(), 3, stride);

        vertexBuffer.setAttributePointer(5, particleProgram.getStartTimeLocation(), 1, stride);

        vertexBuffer.setAttributePointer(6, particleProgram.getParticleLocation(), 1, stride);
    }

    @Override
    public void draw() {
        clampPositions();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 7);
    }
}
