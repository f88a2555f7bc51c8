/*
 * Draws a group of textured point particles with its own shader program, while an emitter owns the
 * vertex data and the animation. setBitmaps uploads the bitmaps as textures, looks up the matching
 * sampler uniforms and seeds the emitter. Each draw activates the program, binds the textures to
 * units 3 and up, passes the matrix and the elapsed time, lets the emitter bind attributes and
 * draw, and then unbinds. onDestroy deletes the program and the textures and marks every texture
 * id as -1, which makes later bind and unbind loops stop at the first entry.
 */
package app.theme.dynamic3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

import app.filter.factory.TextureLoader;

import java.util.List;

public class ParticleRenderer implements Particle {

    /**
     * Passes alpha and the particle index on to the fragment stage and sizes each point from
     * a_PointSize, while u_Matrix transforms the position.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "attribute float a_Paticle;\n" +
            "varying float v_Paticle;\n\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Alpha = a_Alpha;\n" +
            "    v_Paticle=a_Paticle;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";

    /**
     * Picks one of four samplers by comparing the particle index exactly against 0.0 to 3.0, and
     * scales the whole sampled color, alpha channel included, by the particle alpha.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "varying float v_Paticle;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "uniform sampler2D u_Texture4;\n" +
            "varying float v_Alpha;\n" +
            "void main(){\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==3.0){\n" +
            "        gl_FragColor= texture2D(u_Texture4, gl_PointCoord)*v_Alpha;\n" +
            "    }\n" +
            "}\n";

    private ParticleProgram particleProgram;
    private int[] textureIds;
    private int[] textureLocations;
    private ParticleEmitter emitter;
    /**
     * Starts as MatrixUtils.getOriginalMatrix() and is replaced by setMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private List<Bitmap> bitmaps;
    /**
     * Set in setBitmaps; draw measures the elapsed seconds from this value.
     */
    private long startTime;

    public ParticleRenderer() {
        // Gives the emitter a 3500 ms lifetime, which the emitter converts to frames.
        emitter = new ParticleEmitter(3500);
        particleProgram = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void init() {

    }

    /**
     * Must run while the GL context is current, because it creates textures and queries uniforms;
     * the program built in the constructor supplies the id for those lookups.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        textureIds = new int[bitmaps.size()];
        textureLocations=new int[this.bitmaps.size()];
        startTime = System.currentTimeMillis();
        for (int i = 0; i < this.bitmaps.size(); i++) {
            this.textureIds[i] = TextureLoader.loadTexture(this.bitmaps.get(i), -1);
        }
        for (int i = 0; i < this.textureLocations.length; i++) {
            // Sampler names are 1-based, so index 0 looks up u_Texture1.
            this.textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgramId(), "u_Texture" + (i + 1));
        }
        // Creates one particle per bitmap, and update respawns the particles so that each index
        // has a texture.
        emitter.setParticleCount(bitmaps.size());
        emitter.update();
    }

    protected void unbindTextures() {
        if (ListUtils.isEmpty(this.textureIds)) {
            return;
        }
        // Stops at the first id of -1, the value onDestroy writes, and makes unit 0 active again
        // after clearing each unit.
        for (int i = 0; i < this.textureIds.length; i++) {
            if (this.textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(3553, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {

        // Elapsed seconds since setBitmaps; for example, 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;

        // The program must be in use before its uniforms are set and its attributes are bound.
        particleProgram.use();

        bindTextures();

        particleProgram.setMatrixAndTime(matrix, currentTime);

        emitter.bindAttributes(particleProgram);

        // The emitter advances one animation frame before it draws, so each call here shows one
        // frame.
        emitter.draw();

        unbindTextures();
    }

    @Override
    public void setViewport(int x, int y, int width, int height, int totalFrames, int currentFrame) {

    }

    // particle textures use units 3 and up
    protected void bindTextures() {
        if (ListUtils.isEmpty(this.textureIds)) {
            return;
        }
        for (int i = 0; i < this.textureIds.length; i++) {
            if (this.textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            // Points sampler i+1 at unit 3+i, the unit that was just bound.
            GLES20.glUniform1i(this.textureLocations[i], 3 + i);
        }
    }

    @Override
    public void setLayer(int totalActionLayer) {

    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        if (ListUtils.isEmpty(this.textureIds)) {
            return;
        }
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        for (int i = 0; i < this.textureIds.length; i++) {
            this.textureIds[i] = -1;
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Stored for the next draw and also passed to the program right away.
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }
}
