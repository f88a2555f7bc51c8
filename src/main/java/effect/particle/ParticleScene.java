/*
 * Runs a two-emitter spark effect on OpenGL ES 2.0. onCreate sets additive blending, builds the
 * shader program and uploads one texture. onFrame starts new paths on certain frames of a
 * nine-frame cycle, and onDraw advances each active path and then draws both emitters. Each
 * PathEmitter moves a head point and feeds particles into its SparkEmitter. startTime is reset
 * whenever new paths start, and gives the elapsed seconds used by both path movement and the
 * shader. onCreate must run before onDraw or updateMatrix, since both use the emitters and program
 * it creates.
 */
package effect.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads2.AppConfig;
import app.res.SecondaryResourceIds;
import app.filter.factory.TextureLoader;

public class ParticleScene extends BaseParticleEffect {

    /**
     * Starts as the MatrixUtils original matrix; updateMatrix replaces it, and onDraw passes it to
     * the program each frame.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;
    private ParticleProgram program;
    private SparkEmitter firstEmitter;
    private SparkEmitter secondEmitter;
    /**
     * Millisecond base for the elapsed time; onFrame resets it, so shader time and each path's
     * segment index restart from zero with every new path.
     */
    private long startTime;
    /**
     * Paths stay null until onFrame assigns them, and onDraw skips a null path.
     */
    private PathEmitter firstPath;
    private PathEmitter secondPath;

    @Override
    public void onCreate() {
        // Transparent clear colour plus GL_ONE, GL_ONE blending adds overlapping sparks together,
        // so dense areas brighten instead of covering each other.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        program = new ParticleProgram(SecondaryResourceIds.particleVertexShader, SecondaryResourceIds.particleFragmentShader);
        // A capacity of 25 matches the count of 25 given to each PathEmitter, because
        // spawnParticles writes slots 0 to count - 1.
        firstEmitter = new SparkEmitter(25);
        secondEmitter = new SparkEmitter(25);
        startTime = System.currentTimeMillis();
        // bitmaps is the inherited field; its only entry becomes the particle texture.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_two_particle4"));
        textureId = TextureLoader.uploadBitmap(bitmaps.get(0));
    }

    @Override
    public void onDraw() {
        // Seconds since the last path start, e.g. 1500 ms elapsed gives 1.5f.
        float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        // Paths update before drawing so that particles emitted this frame are in the buffer when
        // it is drawn.
        if (firstPath != null) {
            firstPath.update(firstEmitter, time);
        }
        if (secondPath != null) {
            secondPath.update(secondEmitter, time);
        }
        program.update();
        program.setFrameUniforms(matrix, time, textureId);
        // Both emitters share one program, so each binds its own buffer just before its draw.
        firstEmitter.bindAttributes(program);
        firstEmitter.draw();
        secondEmitter.bindAttributes(program);
        secondEmitter.draw();
    }


    @Override
    public void onChanged(int width, int height, int left, int cropRight, int top, int cropBottom) {

    }

    @Override
    public void onFrame(int frame) {
        // Guards against frames that arrive before onCreate has built the emitters.
        if (firstEmitter == null) {
            return;
        }
        // A new pair of paths starts on selected frames of a nine-frame cycle.
        switch (frame % 9) {
            // Two crossing diagonals of 4000 ms each, each seeded at once with a full set of 25
            // particles.
            case 0:
                startTime = System.currentTimeMillis();
                List<Vector3> points = new ArrayList<>();
                points.add(new Vector3(-1.5f, 1.5f, 0f));
                points.add(new Vector3(1.5f, -1.5f, 0f));
                firstPath = new PathEmitter(points, 4_000L, 25);
                firstPath.spawnParticles(firstEmitter);
                points = new ArrayList<>();
                points.add(new Vector3(1.5f, 1.5f, 0f));
                points.add(new Vector3(-1.5f, -1.5f, 0f));
                secondPath = new PathEmitter(points, 4_000L, 25);
                secondPath.spawnParticles(secondEmitter);
                break;

            // Mirrored three-point paths; 4000 ms over two segments gives 2000 ms per segment.
            case 2:
                startTime = System.currentTimeMillis();
                points = new ArrayList<>();
                points.add(new Vector3(-1.2f, -1.2f, 0f));
                points.add(new Vector3(0, 0f, 0f));
                points.add(new Vector3(-1.2f, 0f, 0f));
                firstPath = new PathEmitter(points, 4_000L, 25);
                firstPath.spawnParticles(firstEmitter);
                points = new ArrayList<>();
                points.add(new Vector3(1.2f, -1.2f, 0f));
                points.add(new Vector3(0, 0f, 0f));
                points.add(new Vector3(1.2f, 0f, 0f));
                secondPath = new PathEmitter(points, 4_000L, 25);
                secondPath.spawnParticles(secondEmitter);
                break;

            // Four points give three segments of 4000 / 3 = 1333 ms; with secondPath null, the
            // second emitter is still drawn but gets no new particles.
            case 4:
                startTime = System.currentTimeMillis();
                points = new ArrayList<>();
                points.add(new Vector3(-1.0f, -1.0f, 0f));
                points.add(new Vector3(1.0f, -0.34f, 0f));
                points.add(new Vector3(-1.2f, 0.32f, 0f));
                points.add(new Vector3(1.0f, 0.9f, 0f));
                firstPath = new PathEmitter(points, 4_000L, 25);
                firstPath.spawnParticles(firstEmitter);
                secondPath = null;
                break;

            // No spawnParticles call here, so these paths add particles only through update.
            case 6:
                startTime = System.currentTimeMillis();
                points = new ArrayList<>();
                points.add(new Vector3(-1.2f, -1.2f, 0f));
                points.add(new Vector3(1.2f, 1.2f, 0f));
                firstPath = new PathEmitter(points, 3_000L, 25);
                points = new ArrayList<>();
                points.add(new Vector3(1.2f, -1.2f, 0f));
                points.add(new Vector3(-1.2f, 1.2f, 0f));
                secondPath = new PathEmitter(points, 3_000L, 25);
                break;

            case 7:
                startTime = System.currentTimeMillis();
                points = new ArrayList<>();
                points.add(new Vector3(-1.2f, -1.2f, 0f));
                points.add(new Vector3(0, 0f, 0f));
                points.add(new Vector3(0f, 1.2f, 0f));
                firstPath = new PathEmitter(points, 4_000L, 25);
                points = new ArrayList<>();
                points.add(new Vector3(1.2f, -1.2f, 0f));
                points.add(new Vector3(0, 0f, 0f));
                points.add(new Vector3(0f, -1.2f, 0f));
                secondPath = new PathEmitter(points, 4_000L, 25);
                break;

        }

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            // Frees the GL program and texture before the base class cleans up.
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // Dereferences program, so onCreate must have run first.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
