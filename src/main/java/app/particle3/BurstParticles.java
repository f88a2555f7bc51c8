/*
 * Animates a fixed pool of 40 textured points scattered in a V shape with y always above 0.4; each
 * one fades in, holds, fades out and then respawns at a new random point. Each particle is a
 * record of six floats in vertexData (life, alpha, x, y, z, point size), and every change is
 * written into vertexBuffer. update seeds the whole pool, and bindAttributes aims the shader
 * attributes into those records. draw then moves every particle one step before it issues the
 * point draw call.
 */
package app.particle3;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class BurstParticles extends ParticleDrawer {

    /**
     * Byte distance between particle records: six floats of four bytes each.
     */
    protected static int vertexStride = 24;
    private float nextLife;
    private float velocityX;
    private float velocityY;

    public BurstParticles() {
        // 240 floats hold 40 records of six floats each, and the loops in updateAll and update and
        // the count in draw all assume 40.
        float[] vertexData = new float[240];
        this.vertexData = vertexData;
        vertexBuffer = new VertexBuffer(vertexData);
    }

    // per particle: life, alpha, x, y, z, point size
    private void spawnParticle(int p, boolean isStart) {
        int start = p * 6;
        // Life is 1.5, 2.5 or 3.5, and at 0.03 per frame a life of 1.5 lasts 50 frames.
        vertexData[start++] = 1.5f + random.nextInt(3);
        // Only the first seeding starts at a random alpha, so the first fades are staggered; a
        // respawned particle starts at alpha 0 and fades in.
        if (isStart) {
            vertexData[start++] = random.nextFloat();
        } else {
            vertexData[start++] = 0;
        }

        // x falls in (-1, 1] and y = |x| + 0.5, and each then gets up to ±0.1 of jitter; e.g. -0.6
        // gives x near -0.6 and y near 1.1. Both are stored straight into the position slots, and
        // nothing later moves them.
        velocityX = random.nextFloat() * -2 + 1;
        velocityY = (velocityX < 0 ? -velocityX : velocityX) + 0.5f;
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
        // binds before the division, so the division is on integers, e.g. base 100 gives 10, 33 or
        // 16.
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
        for (int i = 0; i < 40; i++) {
            int start = i * 6;
            // This only previews the decrement, which updateParticle applies. A particle whose
            // life would fall below zero respawns and is not updated.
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
        for (int i = 0; i < 40; i++) {
            spawnParticle(i, true);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets 1, 2 and 5 are the float positions of alpha, x and point size inside each record
        // that spawnParticle lays out.
        vertexBuffer.setAttributePointer(1, program.getAlphaLocation(), 1, vertexStride);
        vertexBuffer.setAttributePointer(2, program.getPositionLocation(), 3, vertexStride);
        vertexBuffer.setAttributePointer(5, program.getPointSizeLocation(), 1, vertexStride);
    }

    @Override
    public void draw() {
        // Particles move once per draw call, so their timing follows the frame rate.
        // bindAttributes must run before this.
        updateAll();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 40);
    }
}
