/*
 * Draws a small set of textured point sprites over the scene with its own shader pair. initialize
 * compiles the program, loads three bitmaps into textures and looks up their sampler uniforms.
 * Each draw then activates the program, binds the textures, advances the ParticleEmitter's vertex
 * data and issues the point draw. The shader picks one of the three textures per particle from the
 * emitter's texture-index attribute and scales it by the particle alpha. onDestroy deletes the
 * program and textures and sets the ids to -1, so later bind or unbind calls do nothing.
 */
package app.theme.effect2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Arrays;
import java.util.List;

public class ParticleEffect extends BaseParticleEffect {

    /**
     * Alpha and texture index pass through as varyings, and the point size comes straight from the
     * vertex data, so the emitter alone controls sprite size.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "attribute float a_Paticle;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Alpha = a_Alpha;\n" +
            "    v_Paticle=a_Paticle;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";

    /**
     * Chooses u_Texture1..3 by exact match of the texture index 0, 1 or 2 written by the emitter;
     * gl_PointCoord spreads the texture across each point sprite.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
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

    /**
     * Wall-clock milliseconds at initialize, the zero point for the time passed to the shader in
     * draw.
     */
    private long startTime;
    private ParticleEmitter emitter;
    private ParticleProgram program;
    private int[] textureIds;
    private int[] textureLocations;
    private float[] modelMatrix = MatrixUtils.getOriginalMatrix();


    public ParticleEffect() {
        emitter = new ParticleEmitter();
    }


    @Override
    public void initialize() {
        textureIds = new int[3];
        textureLocations = new int[3];
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        startTime = System.currentTimeMillis();
        // Slot i holds bitmap i, which pairs with sampler u_Texture(i+1) and with particle texture
        // index i.
        bitmaps = loadBitmaps();
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.loadTexture(bitmaps.get(2));

        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 1));
        }
        emitter.update();
    }

    public List<Bitmap> loadBitmaps() {
        return Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_six_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_six_particle2" + AppConfig.resourceSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_six_particle3" + AppConfig.resourceSuffix));
    }

    @Override
    public void onLayoutChanged(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight, int displayFrameWidth, int displayFrameHeight) {

    }

    protected void unbindTextures() {
        if (ListUtils.isEmpty(textureIds)) return;
        for (int i = 0; i < textureIds.length; i++) {
            // a released texture ends the sequence
            if (textureIds[i] == -1) return;
            // Units 3..5 are the ones bindTextures used; unit 0 is made active again afterward.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        if (ListUtils.isEmpty(textureIds)) return;
        for (int i = 0; i < textureIds.length; i++) {
            // a released texture ends the sequence
            if (textureIds[i] == -1) return;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Samplers read units 3, 4 and 5; glUniform1i affects the program currently in use,
            // which is why draw calls useProgram first.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void draw() {
        // Seconds since initialize; for example, 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        bindTextures();
        // Particles are advanced before the attribute pointers are set, so each frame draws the
        // freshly written buffer.
        emitter.updateAll();
        program.setMatrixAndTime(modelMatrix, currentTime);
        emitter.bindAttributes(program);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null) GLES20.glDeleteProgram(program.getProgram());
        if (ListUtils.isEmpty(textureIds)) return;
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setModelMatrix(float[] matrix) {
        // Requires initialize to have run, since program is created there.
        this.modelMatrix = matrix;
        this.program.setMatrix(matrix);
    }
}
