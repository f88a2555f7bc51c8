/*
 * Keeps a fixed pool of particles in one interleaved float array and mirrors every change into a
 * VertexBuffer. For the first capacity calls, update spawns one new particle each call. After
 * that, every call ages all particles, fades the ones near the end of their life and respawns the
 * dead ones in place at the current time. bindAttributes maps the float offsets of that layout
 * onto the program's attributes. Life is never bound to the shader and is used only by update.
 */
package effects2;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleDrawer {

    /**
     * Scratch value reused by update for each particle in turn, not per-particle state.
     */
    private float remainingLife;
    // 7 floats per particle (life, alpha, x, y, z, start time, point size), 4 bytes each
    protected static int vertexStride = 28;

    public ParticleEmitter(int count) {
        // Seven floats per particle, laid out as in the vertexStride comment.
        vertexData = new float[7 * count];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = count;
    }

    private void spawn(int index, float time, boolean initial) {

        int startVertex = index * 7;
        Vector3 position;
        float alpha, startTime;
        int size;

        // nextFloat is in [0,1), so x falls in (-1, 1] and y in (-1.5, -1], i.e. a band just below
        // the bottom edge.
        position = new Vector3(random.nextFloat() * -2 + 1, -1 - random.nextFloat() * 0.5f, 0f);

        startTime = time;
        int alphaIndex = 1;
        alpha = 1f;
        // Integer life from 2 to 7. Since update subtracts 0.03 per call, a life of 2 lasts about
        // 67 updates.
        int life = random.nextInt(6) + 2;
        size = randomPointSize();
        vertexData[startVertex] = life;
        vertexData[startVertex + alphaIndex] = alpha;
        vertexData[startVertex + 2] = position.x;
        vertexData[startVertex + 3] = position.y;
        vertexData[startVertex + 4] = position.z;
        vertexData[startVertex + 5] = startTime;
        vertexData[startVertex + 6] = size;

        // Only this particle's 7-float slice is copied into the vertex buffer.
        vertexBuffer.writeFloats(vertexData, startVertex, 7);
    }

    /**
     * Picks one of three sizes from a percentage roll: 60% get base/20, 30% get base/8 and 10% get
     * base/6. The cast truncates getBaseSize before integer division, so a base of 720 gives 36,
     * 90 or 120.
     */
    private int randomPointSize() {
        int value = random.nextInt(100);
        int pointSize;
        if (value < 60) {
            pointSize = (int) AppConfig.getBaseSize() / 20;
        } else if (value < 90) {
            pointSize = (int) AppConfig.getBaseSize() / 8;
        } else {
            pointSize = (int) AppConfig.getBaseSize() / 6;
        }
        return pointSize;
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The float offsets 1, 2, 5 and 6 match the alpha, position (3 floats), start time and
        // point size slots written by spawn, all with the same 28-byte stride.
        vertexBuffer.setAttributePointer(
                1,
                program.getAlphaLocation(),
                1,
                vertexStride);

        vertexBuffer.setAttributePointer(
                2,
                program.getPositionLocation(),
                3,
                vertexStride);

        vertexBuffer.setAttributePointer(
                5,
                program.getStartTimeLocation(),
                1,
                vertexStride);

        vertexBuffer.setAttributePointer(
                6,
                program.getPointSizeLocation(),
                1,
                vertexStride);
    }

    public void update(float time) {
        // While the pool is filling, each call adds just one particle and ages none, so 20
        // particles take 20 calls to appear.
        if (vertexCount < capacity) {
            spawn(vertexCount, time, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int particleOffset = i * 7;
                // The decreased life is written back only if the particle survives. A particle
                // that drops below zero is replaced by spawn, which gives it a new life.
                remainingLife = vertexData[particleOffset] - 0.03f;
                if (remainingLife < 0f) {
                    spawn(i, time, false);
                } else {
                    // In the last 0.3 of life, about ten updates at 0.03 each, alpha loses 0.1 per
                    // update, taking it from 1 to roughly 0.
                    if (remainingLife < 0.3) {
                        vertexData[particleOffset + 1] -= 0.1f;
                    }
                    vertexData[particleOffset] = remainingLife;
                    vertexBuffer.writeFloats(vertexData, particleOffset, 7);
                }
            }
        }
    }


}
