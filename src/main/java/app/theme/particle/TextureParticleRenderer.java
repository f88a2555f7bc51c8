/*
 * Draws the emitter's points with a custom shader. Each point is textured with one of up to three
 * bitmaps, chosen by the particle index in its vertex. loadBitmaps uploads the textures, looks up
 * their sampler uniforms and starts the emitter cycle. Each draw activates the program, binds
 * textures from unit 3 upward, sets the matrix and elapsed time, lets the emitter bind attributes
 * and draw, then unbinds. onDestroy deletes the program and textures and marks the ids -1, so
 * later bind and unbind calls skip them.
 */
package app.theme.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.Particle;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import app.filter.factory.TextureLoader;

import java.util.List;

public class TextureParticleRenderer implements Particle {

    private ParticleProgram program;
    /**
     * Created with a 4000 ms cycle, so each particle fades in, grows and fades out over that span.
     */
    private ParticleEmitter emitter;

    private float[] matrix;
    private long startTime;
    private List<Bitmap> bitmaps;
    private int[] textureIds;
    private int[] textureLocations;
    /**
     * Passes alpha and the particle index to the fragment stage and takes the point size straight
     * from the vertex attribute.
     */
    private final  String vertexShader = "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "attribute float a_Paticle;\n" +
            "varying float v_Paticle;\n"
            +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Alpha = a_Alpha;\n" +
            "    v_Paticle=a_Paticle;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";
    /**
     * Samples the texture chosen by the particle index at the point coordinate and scales all four
     * channels by alpha. Indices other than 0, 1 and 2 leave the colour unset.
     */
    private final  String fragmentShader = "precision mediump float; \n" +
            "varying float v_Paticle;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Alpha;\n" +
            "void main(){\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n" +
            "    }\n" +
            "}\n";

    public TextureParticleRenderer() {
        matrix = MatrixUtils.getOriginalMatrix();
        emitter = new ParticleEmitter(4000);
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void onCreate() {

    }

    /**
     * The list size sets the emitter's particle count, so each bitmap becomes one particle; the
     * shader has samplers for only three.
     */
    public void loadBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        textureIds = new int[bitmaps.size()];
        textureLocations = new int[this.bitmaps.size()];
        // Start of the elapsed time that draw passes to the program.
        startTime = System.currentTimeMillis();
        for (int i = 0; i < this.bitmaps.size(); i++) {
            textureIds[i] = TextureLoader.loadTexture(this.bitmaps.get(i), -1);
        }
        for (int i = 0; i < textureLocations.length; i++) {
            // Uniform names start at 1: bitmap i maps to u_Texture(i+1).
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        emitter.setParticleCount(bitmaps.size());
        emitter.update();
    }

    /**
     * Mirrors bindTextures: it stops at the first id of -1 and makes unit 0 active again after
     * clearing each unit.
     */
    protected void unbindTextures() {
        if (ListUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // Elapsed seconds since loadBitmaps; for example 2500 ms gives 2.5.
        float nowTime = (System.currentTimeMillis() - startTime) / 1000f;

        // The program must be in use before bindTextures, because glUniform1i writes the samplers
        // of the current program.
        program.use();
        bindTextures();

        program.setMatrixAndTime(matrix, nowTime);

        emitter.bindAttributes(program);
        emitter.draw();
        unbindTextures();

    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {

    }

    protected void bindTextures() {
        if (ListUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Bitmap i goes to unit GL_TEXTURE3 + i, and its sampler receives the same number i +
            // 3, so the two must change together.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onTick(int time) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        if (ListUtils.isEmpty(textureIds)) {
            return;
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Resetting the ids to -1 makes bindTextures and unbindTextures stop at the first
            // entry after destruction.
            textureIds[i] = -1;
        }
    }

    /**
     * Keeps the matrix for later draws, which send it to the program again each frame.
     */
    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }


}
