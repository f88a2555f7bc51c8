/*
 * Animates five sparkle point sprites placed near the edges of clip space, each kept at least 0.3
 * apart on some axis from earlier placements. updateParticles spawns one slot per call until all
 * five exist. After that, every call ages each slot, and a slot is respawned once its age passes
 * its lifetime. Aging fades a sprite in, then grows its size, then fades it out. Position, size,
 * alpha and texture index are sent to the shader; age and lifetime stay on the CPU.
 */
package app.theme.particle8;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

public class SparkleEmitter extends ParticleDrawer {

    float[] lastPosition;
    private int activeCount = 5;
    private float speed = 0.1F;
    private float lastAge;
    protected static int maxParticles = 32;
    private List<float[]> positions;

    public SparkleEmitter() {
        // Five slots of eight floats, matching activeCount.
        vertexData = new float[5 * 8];
        vertexBuffer = new VertexBuffer(vertexData);
        positions = new ArrayList<>();
    }

    /**
     * Rejects a position only when it is within 0.3 on both x and y of one of the first count
     * entries in positions.
     */
    private boolean isFarFromOthers(float[] position, int count) {
        for (int i = 0; i < count; i++) {
            if (Math.abs(positions.get(i)[0] - position[0]) < 0.3 && Math.abs(positions.get(i)[1] - position[1]) < 0.3) {
                return false;
            }
        }
        return true;
    }

    private float[] choosePosition(int count) {
        float[] position = new float[]{randomCoordinate(), randomCoordinate()};
        while (!isFarFromOthers(position, count)) {
            position[0] = randomCoordinate();
            position[1] = randomCoordinate();
        }
        // Inserts at index count rather than replacing, so later entries shift up by one.
        positions.add(count, position);
        return position;
    }

    private float randomCoordinate() {
        // Each coordinate is in (0.3, 1] or [-1, -0.3) with equal chance, which keeps sprites out
        // of the central band; for example, nextFloat 0.5 gives 0.65 or -0.65.
        return random.nextInt(100) < 50 ? 1f - random.nextFloat() * 0.7f : random.nextFloat() * 0.7f - 1f;
    }

    private void ageParticle(int index) {
        int offset = index * 8;
        // Age rises 0.04 per frame. Alpha grows by 0.1 per frame for about 15 frames, to about
        // 1.5. Size then grows by 4 per frame until age 2.0. Between 2.0 and 2.5, alpha falls by
        // 0.15 per frame, floored at 0. After that nothing changes until the lifetime ends.
        vertexData[offset + 6] += 0.04f;
        lastAge = vertexData[offset + 6];
        if (lastAge < 0.6) {
            vertexData[offset + 4] += speed;
            vertexBuffer.writeFloats(vertexData, offset, 8);
        } else if (lastAge <= 2.0) {
            vertexData[offset + 3] += 4.0f;
            vertexBuffer.writeFloats(vertexData, offset, 8);
        } else if (lastAge > 2.0 && lastAge < 2.5f) {
            vertexData[offset + 4] -= speed * 1.5f;
            vertexData[offset + 4] = vertexData[offset + 4] < 0 ? 0 : vertexData[offset + 4];
            vertexBuffer.writeFloats(vertexData, offset, 8);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram effectShader) {
        vertexBuffer.setAttributePointer(0, effectShader.getPositionLocation(), 3, maxParticles);
        vertexBuffer.setAttributePointer(3, effectShader.getPointSizeLocation(), 1, maxParticles);
        vertexBuffer.setAttributePointer(4, effectShader.getAlphaLocation(), 1, maxParticles);
        vertexBuffer.setAttributePointer(5, effectShader.getParticleLocation(), 1, maxParticles);
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, activeCount);
    }

    public void updateParticles() {
        if (this.vertexCount < activeCount) {
            spawnParticle(vertexCount);
            vertexCount++;
        } else {
            for (int i = 0; i < activeCount; i++) {
                int offset = i * 8;
                lastAge = vertexData[offset + 6] + 0.04f;
                // The next age is checked before aging, so a slot with lifetime 2.5 is respawned
                // on the frame its age would pass 2.5.
                if (lastAge > vertexData[offset + 7]) {
                    spawnParticle(i);
                } else {
                    ageParticle(i);
                }
            }
        }

    }

    // per particle: x, y, z, point size, alpha, texture index, age, lifetime
    public void spawnParticle(int count) {
        int offset = count * 8;
        lastPosition = choosePosition(count);
        vertexData[offset] = lastPosition[0];
        vertexData[offset + 1] = lastPosition[1];
        vertexData[offset + 2] = 0;
        vertexData[offset + 3] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 40;
        vertexData[offset + 4] = 0;
        // 0 to 3, matching the four samplers in EightParticleRenderer's fragment shader.
        vertexData[offset + 5] = random.nextInt(4);
        vertexData[offset + 6] = 0;
        // Lifetime is 2.5, 3.5, 4.5 or 5.5 age units, i.e. about 63 to 138 frames at 0.04 per
        // frame.
        vertexData[offset + 7] = random.nextInt(4) + 2.5f;
        vertexBuffer.writeFloats(vertexData, offset, 8);
    }
}
