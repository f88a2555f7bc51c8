/*
 * Draws a looping overlay of spinning point-sprite particles. setup must run first: it compiles
 * the shader pair, creates an eight-slot ParticleEmitter, records the start time and uploads two
 * bitmaps as textures. Each draw passes seconds since setup to the emitter, which stamps new
 * particles with it, and also to the shader's u_Time. A particle's age in the shader is therefore
 * counted from its own spawn stamp. onDestroy frees the program and the textures.
 */
package app.theme.transition6;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import ads2.AppConfig;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.factory.TextureLoader;

import java.util.Arrays;
import java.util.List;

public class ParticleEffect extends BaseParticleEffect {

    private ParticleProgram particleProgram;
    private ParticleEmitter emitter;
    private long startTime;
    private int particleAttrib;
    /**
     * Rotates each sprite's point coordinates about the sprite centre by the particle's age in
     * seconds, taken as radians. It then samples u_Texture2 when v_Paticle is 0 and u_Texture3
     * when it is 1.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;   " +
            "  \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    /**
     * Moves each particle in a straight line from a_Position along a_DirectionVector scaled by its
     * age, so a component of 0.1 moves 0.1 units per second.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_Paticle=a_Paticle;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";

    private float[] matrix;
    /**
     * Texture handles stay at -1 while not uploaded, and bindTextures and unbindTextures stop at
     * the first -1.
     */
    private int[] textures = new int[]{-1, -1};
    private int[] textureLocations = new int[]{-1, -1};


    public ParticleEffect() {
        matrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void setup() {
        particleProgram = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(8);
        startTime = System.currentTimeMillis();
        bitmaps = Arrays.asList(BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_eightteen_particle1" + AppConfig.fileSuffix),
                BitmapLoader.loadBitmap(AppConfig.assetDir + "/bd_eightteen_particle2" + AppConfig.fileSuffix));
        textures[0] = TextureLoader.uploadBitmap(bitmaps.get(0));
        textures[1] = TextureLoader.uploadBitmap(bitmaps.get(1));
        for (int i = 0; i < textureLocations.length; i++) {
            // Builds the names u_Texture2 and u_Texture3, which match the two samplers in the
            // fragment shader.
            textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgram(), "u_Texture" + (i + 2));
        }
        particleAttrib = GLES20.glGetAttribLocation(particleProgram.getProgram(), "a_Paticle");
    }


    protected void unbindTextures() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Each pass sets unit 0 active again, so later code that binds without choosing a unit
            // works on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // The sampler value must equal the unit chosen above, so u_Texture2 reads unit 3 and
            // u_Texture3 reads unit 4.
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }


    @Override
    public void onResize(int previousWidth, int previousHeight, int width, int height, int originWidth, int originHeight) {

    }

    @Override
    public void draw() {
        // 2500 ms after setup this gives 2.5. The same value becomes the spawn stamp and u_Time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(currentTime);
        particleProgram.useProgram();
        bindTextures();
        particleProgram.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(particleProgram, particleAttrib);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        // Setting the handles back to -1 makes later bind and unbind calls skip every texture.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            textures[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void onStateChange(int status) {

    }

    @Override
    public void setTransformMatrix(float[] matrix) {
        // Requires setup to have run, since particleProgram is created there. draw re-sends the
        // stored matrix on each frame through setMatrixAndTime.
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }
}
