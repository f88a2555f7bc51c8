/*
 * Animates a small set of point sprites: update places each particle at a random spot near the
 * edges of clip space, keeps the particles apart and resets the frame counter, and then each draw
 * call advances one animation frame before drawing the points. Each particle occupies six floats
 * in vertexData, and after every change those floats are written to vertexBuffer. bindAttributes
 * maps those six slots to the shader inputs. Call update after setParticleCount so that positions
 * and texture indices match the new count.
 */
package app.theme.dynamic3;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer {

    /**
     * Counts the frames since the last update, and stepFrame uses it to choose which animation
     * phase applies.
     */
    private int frameIndex;
    private int lifeFrames;
    private int fadeInFrames;
    private int fadeOutFrame;
    private float alphaStep;

    // each particle: x, y, z, point size, alpha, texture index
    public ParticleEmitter(int ms) {
        // numParticles is still 5 here, so this array holds 30 floats. setParticleCount does not
        // resize it, so counts above 5 run past the array.
        this.vertexData = new float[numParticles * 6];
        this.vertexBuffer = new VertexBuffer(vertexData);
        // Converts the lifetime in milliseconds to whole frames, rounding up. With a FRAME_RATE of
        // 30, 3500 ms gives 105 frames, so fade-in lasts 21 frames, alphaStep is 1/21 and growth
        // ends at frame 79.
        lifeFrames = (int) Math.ceil(ms * AppConfig.FRAME_RATE / 1000f);
        fadeInFrames = (int) (lifeFrames * 0.2);
        alphaStep = 1.0f / fadeInFrames;
        fadeOutFrame = (int) (lifeFrames * 0.76);
        points = new ArrayList<>();
    }

    private List<float[]> points;

    /**
     * Rejects a candidate that lies within 0.3 on both x and y of any of the first endIndex stored
     * points; being 0.3 apart on either axis is enough to pass.
     */
    private boolean isSpaced(float[] point, int endIndex) {
        for (int i = 0; i < endIndex; i++) {
            if (Math.abs(points.get(i)[0] - point[0]) < 0.3 && Math.abs(points.get(i)[1] - point[1]) < 0.3) {
                return false;
            }
        }
        return true;
    }

    private float[] spawnPoint(int ordinal) {
        float point[] = new float[]{randomCoordinate(), randomCoordinate()};
        // Keeps redrawing both coordinates until the point clears every earlier particle of this
        // update.
        while (!isSpaced(point, ordinal)) {
            point[0] = randomCoordinate();
            point[1] = randomCoordinate();
        }
        // Inserted at ordinal so that, on any update, entries 0 to ordinal-1 are the points
        // already placed in that same update.
        points.add(ordinal, point);
        return point;
    }

    // a coordinate near one of the edges: [-1, -0.3] or [0.3, 1]
    private float randomCoordinate() {
        // An even split picks the positive or the negative edge band.
        int rand = random.nextInt(100);
        if (rand < 50) {
            return 1 - random.nextFloat() * 0.7f;
        } else {
            return random.nextFloat() * 0.7f - 1;
        }
    }

    // fade in, then grow, then fade out near the end of the life time
    private void stepFrame() {
        // Frames 0 to fadeInFrames-1 each add alphaStep, so alpha climbs from 0 to about 1 by the
        // end of the fade-in.
        if (frameIndex < fadeInFrames) {
            for (int i = 0; i < numParticles; i++) {
                int startIndex = i * 6;
                vertexData[startIndex + 4] = vertexData[startIndex + 4] + alphaStep;
                vertexBuffer.writeFloats(vertexData, startIndex, 6);
            }
        } else if (frameIndex <= fadeOutFrame) {
            for (int i = 0; i < numParticles; i++) {
                int startIndex = i * 6;
                vertexData[startIndex + 3] = vertexData[startIndex + 3] + 3;
                vertexBuffer.writeFloats(vertexData, startIndex, 6);
            }
        }
        // Fade-out begins at fadeOutFrame-4, so it overlaps the last five growth frames, and it
        // runs until lifeFrames-1. Frames after that leave the data unchanged.
        if (fadeOutFrame - 5 < frameIndex && frameIndex < lifeFrames) {
            for (int i = 0; i < numParticles; i++) {
                int startIndex = i * 6;
                vertexData[startIndex + 4] = vertexData[startIndex + 4] - alphaStep;
                vertexBuffer.writeFloats(vertexData, startIndex, 6);
            }
        }
        frameIndex++;
    }


    @Override
    public void update() {
        // Restarts the animation and rebuilds all particles; because alpha starts at 0, they stay
        // invisible until the fade-in.
        frameIndex = 0;
        for (int i = 0; i < numParticles; i++) {
            int startIndex = i * 6;
            float[] point = spawnPoint(i);
            vertexData[startIndex] = point[0];
            vertexData[startIndex + 1] = point[1];
            vertexData[startIndex + 2] = 0;
            // The starting size is 1, 2 or 3 times one thirtieth of the base size.
            vertexData[startIndex + 3] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 30;
            vertexData[startIndex + 4] = 0;
            // The particle's index selects its texture: the fragment shader maps 0 to 3 onto
            // u_Texture1 to u_Texture4.
            vertexData[startIndex + 5] = i;
            vertexBuffer.writeFloats(vertexData, startIndex, 6);
        }
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Offsets 0, 3, 4 and 5 follow the per-particle layout, and 24 matches six 4-byte floats
        // per particle.
        vertexBuffer.setAttributePointer(0, particleProgram.getPositionLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(3, particleProgram.getPointSizeLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(4, particleProgram.getAlphaLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(5, particleProgram.getParticleLocation(), 1, pointSize);
    }

    @Override
    public void draw() {
        stepFrame();
        // Mode 0 is GL_POINTS, so one sprite is drawn for each particle.
        GLES20.glDrawArrays(0, 0, numParticles);
    }

    public void setParticleCount(int particleCount) {
        this.numParticles = particleCount;
    }

    private int numParticles = 5;
    protected static int pointSize = 24;
}
