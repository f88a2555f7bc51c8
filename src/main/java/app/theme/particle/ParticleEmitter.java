/*
 * Animates a few textured GL points: update gives each particle a random spot near the frame
 * edges, a random size and zero alpha. Each draw call then advances one frame of a fade-in, grow
 * and fade-out cycle before it draws the points. Every particle is a six-float record in
 * vertexData that is edited in place and rewritten to vertexBuffer after each change. update must
 * run before the first draw so the records hold positions and sizes.
 */
package app.theme.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter extends ParticleDrawer {

    /**
     * The constructor reads this value to size vertexData at three six-float records;
     * setParticleCount only changes how many records update, update2 and draw touch.
     */
    private int numParticles = 3;//粒子数量
    private List<float[]> positions;

    private int frameCounter;
    private int maxFrames;
    private int fadeInFrames;
    private float alphaStep;
    private int fadeOutStart;
    /**
     * Used as the attribute stride in bytes: 24 is six floats of four bytes each.
     */
    protected static int pointSize = 24;


    public ParticleEmitter(int millis) {
        vertexData = new float[numParticles * 6];// x, y, z, point size, alpha, particle index
        vertexBuffer = new VertexBuffer(vertexData);
        // As an example, 4000 ms at 30 frames per second gives 120 frames, a 24-frame fade-in with
        // alphaStep 1/24, and fadeOutStart 91. Fewer than five frames make fadeInFrames 0, and the
        // float division then gives Infinity.
        maxFrames = (int) Math.ceil(millis * AppConfig.FRAME_RATE / 1000f);
        fadeInFrames = (int) (maxFrames * 0.2);
        alphaStep = 1f / fadeInFrames;
        fadeOutStart = (int) (maxFrames * 0.76);
        positions = new ArrayList<>();
    }

    /**
     * Rejects a candidate that lies within 0.3 on both x and y of any of the first index
     * positions; a point 0.2 off on x but 0.5 off on y still passes.
     */
    private boolean isUniquePosition(float[] position, int index) {
        for (int i = 0; i < index; i++) {
            if (Math.abs(positions.get(i)[0] - position[0]) < 0.3 && Math.abs(positions.get(i)[1] - position[1]) < 0.3) {
                return false;
            }
        }
        return true;

    }

    /**
     * Redraws both coordinates, with no retry limit, until the spacing test passes. It then stores
     * the point at index so later particles are checked against it.
     */
    private float[] spawnPosition(int index) {
        float[] position = new float[]{randomCoord(), randomCoord()};
        while (!isUniquePosition(position, index)) {
            position[0] = randomCoord();
            position[1] = randomCoord();
        }
        positions.add(index, position);
        return position;

    }

    /**
     * Picks either side with equal odds: 1 - f*0.7 falls in (0.3, 1] and f*0.7 - 1 in [-1, -0.3),
     * which keeps particles out of the central band.
     */
    private float randomCoord() {
        return random.nextInt(100) < 50 ? 1f - random.nextFloat() * 0.7f : random.nextFloat() * 0.7f - 1f;
    }

    /**
     * Early frames raise alpha; frames up to fadeOutStart grow the size by 6 instead. The fade-out
     * test is separate, so with 120 frames and fadeOutStart 91, alpha falls on frames 87 to 119,
     * overlapping the growth, and nothing changes after that.
     */
    private void update2() {
        if (frameCounter < fadeInFrames) {
            for (int i = 0; i < numParticles; i++) {
                int offset = i * 6;
                vertexData[offset + 4] += alphaStep;
                vertexBuffer.writeFloats(vertexData, offset, 6);
            }
        } else if (frameCounter <= fadeOutStart) {
            for (int i = 0; i < numParticles; i++) {
                int offset = i * 6;
                vertexData[offset + 3] += 6f;
                vertexBuffer.writeFloats(vertexData, offset, 6);
            }

        }
        if ((fadeOutStart - 5 < frameCounter) && frameCounter < maxFrames) {
            for (int i = 0; i < numParticles; i++) {
                int offset = i * 6;
                vertexData[offset + 4] -= alphaStep;
                vertexBuffer.writeFloats(vertexData, offset, 6);
            }
        }
        frameCounter++;

    }

    /**
     * Restarts the cycle. Each particle gets a size of one to three tenths of the base size and
     * its own index, which the fragment shader uses to pick a texture.
     */
    @Override
    public void update() {
        frameCounter = 0;
        for (int i = 0; i < numParticles; i++) {
            int offset = i * 6;

            float[] position = spawnPosition(i);

            vertexData[offset] = position[0];
            vertexData[offset + 1] = position[1];
            vertexData[offset + 2] = 0f;//z position
            vertexData[offset + 3] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 10;//pointsize
            vertexData[offset + 4] = 0f;//alpha
            vertexData[offset + 5] = i;//paticle
            vertexBuffer.writeFloats(vertexData, offset, 6);
        }

    }

    /**
     * Float offsets 0, 3, 4 and 5 in each record feed position (three floats), point size, alpha
     * and index, the layout that update writes.
     */
    @Override
    public void bindAttributes(ParticleProgram program) {
        vertexBuffer.setAttributePointer(0, program.getPositionLocation(),
                3, pointSize);//stride 6*4
        vertexBuffer.setAttributePointer(3, program.getPointSizeLocation(),
                1, pointSize);
        vertexBuffer.setAttributePointer(4, program.getAlphaLocation(),
                1, pointSize);
        vertexBuffer.setAttributePointer(5, program.getParticleLocation(),
                1, pointSize);

    }

    @Override
    public void draw() {
        update2();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, numParticles);
    }


    public void setParticleCount(int particleCount) {
        this.numParticles = particleCount;
    }
}
