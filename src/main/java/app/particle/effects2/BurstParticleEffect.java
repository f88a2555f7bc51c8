/*
 * Animates a burst of five point sprites held in a 40-float vertex array, eight floats per point:
 * position xyz, colour rgb, point size and alpha. update() restarts the effect by placing each
 * point at a spaced random spot with a random colour and alpha 0. Each draw() first advances one
 * frame through updateFrame(), which fades the points in, then grows them, then fades them out,
 * writing each changed point back to the vertex buffer before drawing.
 */
package app.particle.effects2;

import android.opengl.GLES20;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import java.util.ArrayList;
import java.util.List;

public class BurstParticleEffect extends ParticleDrawer {
    /**
     * Stride in bytes for setAttributePointer: eight 4-byte floats per point.
     */
    protected static int pointSize = 32;

    private int totalFrames;
    private int fadeOutStart;
    private float fadeStep;
    private int fadeInFrames;
    private int frame;

    private List<float[]> positions;

    public BurstParticleEffect(int numParticles) {
        vertexData = new float[40];
        vertexBuffer = new VertexBuffer(vertexData);

        // The argument is scaled by AppConfig.FRAME_RATE / 1000 and rounded up; for example 2000
        // at a rate of 30 gives 60 frames, so fadeInFrames is 12, fadeStep 1/12 and fadeOutStart
        // 45.
        totalFrames = (int) Math.ceil(numParticles * AppConfig.FRAME_RATE / 1000f);
        fadeInFrames = (int) (totalFrames * 0.2);
        fadeStep = 1f / fadeInFrames;
        fadeOutStart = (int) (totalFrames * 0.76);

        positions = new ArrayList<>();
    }

    /**
     * A candidate is rejected only if it lies within 0.3 of an earlier point on both axes; only
     * indices below index are checked.
     */
    private boolean isSpaced(float[] position, int index) {
        for (int i = 0; i < index; i++) {
            if (Math.abs(positions.get(i)[0] - position[0]) < 0.3 && Math.abs(positions.get(i)[1] - position[1]) < 0.3) {
                return false;
            }
        }
        return true;
    }

    private float[] createSpacedPoint(int s) {
        float[] pos = new float[]{randomCoord(), randomCoord()};
        while (!isSpaced(pos, s)) {
            pos[0] = randomCoord();
            pos[1] = randomCoord();
        }
        // Inserting at s instead of appending keeps this round's points at the front of the list,
        // so isSpaced compares against them even after repeated update() calls have left older
        // rounds behind.
        positions.add(s, pos);
        return pos;
    }

    private float[] randomColor() {
        int choice = random.nextInt(100);
        float[] color = new float[3];
        if (choice < 25) {
            color[0] = 1;
            color[1] = 0.49803922f;
            color[2] = 0;
        } else if (choice < 50) {
            color[0] = 0.6117647f;
            color[1] = 1;
            color[2] = 0;
        } else if (choice < 75) {
            color[0] = 0;
            color[1] = 0.7411765f;
            color[2] = 1;
        } else {
            color[0] = 1;
            color[1] = 0.83137256f;
            color[2] = 0;
        }
        return color;
    }

    /**
     * Either band (0.3, 1] or [-1, -0.3) is chosen with equal chance, so each point lands in a
     * corner region, at least 0.3 from the centre lines.
     */
    private float randomCoord() {
        if (random.nextInt(100) < 50) {
            return 1 - 0.7f * random.nextFloat();
        } else {
            return 0.7f * random.nextFloat() - 1;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram pourProgram) {
        vertexBuffer.setAttributePointer(0, pourProgram.getPositionLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(3, pourProgram.getColorLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(6, pourProgram.getPointSizeLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(7, pourProgram.getAlphaLocation(), 1, pointSize);
    }

    private void updateFrame() {
        // Alpha rises by fadeStep for fadeInFrames frames, reaching 1; after that the size grows
        // by 5 per frame up to fadeOutStart.
        if (frame < fadeInFrames) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 7] += fadeStep;
                vertexBuffer.writeFloats(vertexData, offset, 8);
            }
        } else if (frame <= fadeOutStart) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 6] += 5;
                vertexBuffer.writeFloats(vertexData, offset, 8);
            }
        }

        // Fade-out starts five frames before fadeOutStart, overlapping the last growth frames;
        // with 60 frames it runs over frames 41 to 59.
        if (fadeOutStart - 5 < frame && frame < totalFrames) {
            for (int j = 0; j < 5; j++) {
                int offset = j * 8;
                vertexData[offset + 7] -= fadeStep;
                vertexBuffer.writeFloats(vertexData, offset, 8);
            }
        }
        frame++;
    }

    @Override
    public void update() {
        frame = 0;

        for (int i = 0; i < 5; i++) {
            int offset = i * 8;

            float[] pos = createSpacedPoint(i);
            vertexData[offset] = pos[0];
            vertexData[offset + 1] = pos[1];
            vertexData[offset + 2] = 0;

            float[] color = randomColor();
            vertexData[offset + 3] = color[0];
            vertexData[offset + 4] = color[1];
            vertexData[offset + 5] = color[2];

            vertexData[offset + 6] = (random.nextInt(3) + 1) * AppConfig.getBaseSize() / 20; // point size

            vertexData[offset + 7] = 0; // alpha

            vertexBuffer.writeFloats(vertexData, offset, 8);
        }
    }

    @Override
    public void draw() {
        updateFrame();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 5);
    }
}
