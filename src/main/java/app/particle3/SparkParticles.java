/*
 * Animates a fixed pool of 20 textured points scattered near the diagonal where x and y are about
 * equal; each one fades in, holds, fades out and then respawns at a new random point. Each
 * particle is a record of six floats in vertexData (life, alpha, x, y, z, point size), and every
 * change is written into vertexBuffer. update seeds the whole pool, and bindAttributes aims the
 * shader attributes into those records. draw moves every particle one step and then draws the
 * points.
 */
package app.particle3;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class SparkParticles extends ParticleDrawer {

    /**
     * Byte distance between particle records: six floats of four bytes each.
     */
    protected static int vertexStride = 24;
    private float nextLife;
    private float velocityX;
    private float velocityY;

    public SparkParticles() {
        // 120 floats hold 20 records of six floats each, and the loops in updateAll and update and
        // the count in draw all assume 20.
        float[] vertexData = new float[120];
        this.vertexData = vertexData;
        vertexBuffer = new VertexBuffer(vertexData);
    }

    // per particle: life, alpha, x, y, z, point size
    private void spawnParticle(int p, boolean isStart) {
        int start = p * 6;
        // Life is 1.5, 2.5 or 3.5, so with 0.03 taken off per frame it lasts 50, 83 or 116 frames.
        vertexData[start++] = 1.5f + random.nextInt(3);
        // Only the first seeding starts at a random alpha; a respawned particle starts invisible
        // and fades in.
        if (isStart) {
            vertexData[start++] = random.nextFloat();
        } else {
            vertexData[start++] = 0;
        }

        // x falls in [-0.5, 0.5) and y starts equal to it, then each gets its own jitter of up to
        // ±0.1, which pushes the points off the diagonal; e.g. 0.3 puts both x and y somewhere in
        // (0.2, 0.4].
        velocityX = random.nextFloat() - 0.5f;
        velocityY = velocityX;
        velocityX = velocityX + (random.nextFloat() * -0.2f + 0.1f);
        velocityY = velocityY + (random.nextFloat() * -0.2f + 0.1f);
        vertexData[start++] = velocityX;
        vertexData[start++] = velocityY;
        vertexData[start++] = 0;
        vertexData[start] = randomPointSize();
        vertexBuffer.writeFloats(vertexData, p * 6, 6);
    }

    private int randomPointSize() {
        // Picks a size: 60% of the time baseSize/10, 20% baseSize/3, 20% baseSize/6. The cast
        // binds before the division, so e.g. base 95 gives 9, 31 or 15.
        int n = random.nextInt(100);
        if (n < 60) {
            n = (int) AppConfig.getBaseSize() / 10;
        } else if (n < 80) {
            n = (int) AppConfig.getBaseSize() / 3;
        } else {
            n = (int) AppConfig.getBaseSize() / 6;
        }
        return n;
    }

    private void updateAll() {
        for (int i = 0; i < 20; i++) {
            int start = i * 6;
            // This only previews the decrement, which updateParticle applies. A particle whose
            // life would fall below zero respawns and is not faded.
            nextLife = vertexData[start] - 0.03f;
            if (nextLife < 0) {
                spawnParticle(i, false);
            } else {
                updateParticle(i);
            }
        }
    }

    private void updateParticle(int p) {
        int start = p * 6;

        // fade out near the end of life, otherwise fade in up to full alpha
        if ((vertexData[start] -= 0.03f) < 0.3) {
            vertexData[start + 1] -= 0.1f;
        } else if (vertexData[start + 1] < 1) {
            vertexData[start + 1] += 0.1f;
            vertexData[start + 1] = vertexData[start + 1] > 1 ? 1 : vertexData[start + 1];
        }
        vertexBuffer.writeFloats(vertexData, p * 6, 6);
    }


    @Override
    public void update() {
        for (int i = 0; i < 20; i++) {
            spawnParticle(i, true);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets 1, 2 and 5 are the float positions of alpha, x and point size inside each record
        // that spawnParticle writes.
        vertexBuffer.setAttributePointer(1, program.getAlphaLocation(), 1, vertexStride);
        vertexBuffer.setAttributePointer(2, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.setAttributePointer(5, program.getPointSizeLocation(), 1, vertexStride);
    }

    @Override
    public void draw() {
        // Particles step once per call, so their speed follows the frame rate. bindAttributes must
        // run before this.
        updateAll();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 20);
    }
}
