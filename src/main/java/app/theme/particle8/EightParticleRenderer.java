/*
 * Draws up to five sparkle point sprites from SparkleEmitter with four textures, choosing each
 * sprite's texture by a per-vertex index and fading it by a per-vertex alpha. init must run before
 * draw or setMatrix, because it builds the shader program, uploads the four bitmaps and looks up
 * their sampler locations. Each draw advances the emitter on the CPU, binds the textures to units
 * 3 to 6, points the emitter's attributes at the program and issues the draw. onDestroy frees the
 * program and textures and marks the ids -1, which the bind and unbind loops and the next init
 * check.
 */
package app.theme.particle8;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import ads2.AppConfig;
import app.filter.factory.TextureLoader;

public class EightParticleRenderer extends BaseParticleEffect {

    /**
     * Created once in the constructor and never replaced by init, so particle state carries across
     * re-initialisation.
     */
    private SparkleEmitter emitter;

    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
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
     * Picks one of four samplers by the exact per-vertex index 0.0 to 3.0 that SparkleEmitter
     * writes, and multiplies the whole RGBA sample by the alpha, so fading dims colour as well as
     * opacity.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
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

    private ParticleProgram program;
    /**
     * An entry of -1 marks a texture released by onDestroy; the bind and unbind loops stop at the
     * first -1.
     */
    private int[] textureIds;
    private int[] textureLocations;
    /**
     * Reset on every init, so the time passed to the program counts from the latest init.
     */
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    public EightParticleRenderer() {
        this.emitter = new SparkleEmitter();
    }

    @Override
    public void init() {
        unbindTextures();
        // Deletes the previous textures and program only when an earlier init uploaded textures
        // that onDestroy has not already released, so a destroyed renderer is not deleted a second
        // time.
        if (!ListUtils.isEmpty(textureIds) && textureIds[0] != -1) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            if (program != null) {
                GLES20.glDeleteProgram(program.getProgram());
            }
        }
        textureIds = new int[4];
        textureLocations = new int[4];
        program = new ParticleProgram(vertexShader, fragmentShader);
        startTime = System.currentTimeMillis();
        textures = Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_particle1" + AppConfig.resourceExtension),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_particle2" + AppConfig.resourceExtension),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_particle3" + AppConfig.resourceExtension),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_particle4" + AppConfig.resourceExtension)
        );
        textureIds[0] = TextureLoader.uploadBitmap(textures.get(0));
        textureIds[1] = TextureLoader.uploadBitmap(textures.get(1));
        textureIds[2] = TextureLoader.uploadBitmap(textures.get(2));
        textureIds[3] = TextureLoader.uploadBitmap(textures.get(3));
        // Looks up u_Texture1 to u_Texture4 so that location i pairs with textureIds[i].
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 1));
        }
        emitter.update();
    }


    protected void unbindTextures() {
        if (ListUtils.isEmpty(textureIds))
            return;
        for (int z = 0; z < textureIds.length; z++) {
            if (textureIds[z] == -1) {
                break;
            }
            // Units start at GL_TEXTURE3, matching the z + 3 sampler values in bindTextures. Unit
            // 0 is made active again afterwards so later drawing code finds it active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + z);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        if (ListUtils.isEmpty(textureIds))
            return;
        for (int z = 0; z < textureIds.length; z++) {
            if (textureIds[z] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + z);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[z]);
            GLES20.glUniform1i(textureLocations[z], z + 3);
        }
    }

    @Override
    public void draw() {
        // Seconds since init; for example, 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        this.program.use();
        bindTextures();
        // Particle data is advanced after the textures are bound but before the attributes are
        // pointed at the buffer, so this frame draws the new values.
        emitter.updateParticles();
        this.program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program);
        emitter.draw();
        unbindTextures();
    }



    @Override
    public void onSizeChanged(int totalWidth, int totalHeight, int left, int top, int imageWidth, int imageHeight) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {

            GLES20.glDeleteProgram(program.getProgram());
        }
        if (ListUtils.isEmpty(textureIds))
            return;
        // After deletion each id is set to -1 so later bind, unbind and init calls skip these ids.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int z = 0; z < textureIds.length; z++) {
            textureIds[z] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Requires init to have run, because program is created there.
        this.matrix = matrix;
        this.program.setMatrix(this.matrix);
    }
}
