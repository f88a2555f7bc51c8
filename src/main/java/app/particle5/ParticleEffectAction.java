/*
 * Draws textured point-sprite particles using its own shader pair and a ParticleSystem of 12
 * particles. loadResources compiles the shaders, loads two sprite bitmaps into textures and looks
 * up their uniform and attribute locations; drawFrame then emits or ages particles, binds the
 * textures to units 3 and 4, sets matrix and elapsed time, draws and unbinds. onDestroy deletes
 * the program and textures and resets the ids to -1, which makes bindTextures and unbindTextures
 * return at once.
 */
package app.particle5;

import android.opengl.GLES20;

import ads2.AppConfig;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.factory.TextureLoader;

public class ParticleEffectAction extends BaseParticleEffect {

    /**
     * Position is the start position plus the direction times the seconds since spawn, so each
     * particle drifts in a straight line; point size comes straight from the per-particle
     * attribute.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute vec3 a_Color;\n" +
                    "attribute float a_Paticle;\n" +
                    "attribute vec3 a_DirectionVector;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Paticle;\n" +
                    "\n" +
                    "void main()                    \n" +
                    "{                                \t  \t  \n" +
                    "    v_Color = a_Color;\n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Rotates the sprite's point coordinates about its centre by the elapsed seconds taken as
     * radians, then samples u_Texture2 when the particle flag is 0 or u_Texture3 when it is 1,
     * tinted by the particle color.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "varying float v_Paticle;\n" +
                    "varying vec3 v_Color;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "   if(v_Paticle==0.0){\n" +
                    "       gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";

    private ParticleProgram particleProgram;
    private ParticleSystem particleSystem;
    private long startTime;


    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * -1 marks a texture as not loaded or already deleted.
     */
    private int[] textureIds = {-1, -1};
    private int[] textureLocations = {-1, -1};

    private int particleAttribLocation;

    @Override
    public void loadResources() {
        particleProgram = new ParticleProgram(vertexShader, fragmentShader);
        particleSystem = new ParticleSystem(12);
        // Reference point for u_Time; spawn times are written from the same clock, so the shader's
        // elapsed time is seconds since spawn.
        startTime = System.currentTimeMillis();

        bitmaps = Arrays.asList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_thirteen_particle1" + AppConfig.imageSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/bd_thirteen_particle2" + AppConfig.imageSuffix));
        textureIds[0] = TextureLoader.uploadBitmap(bitmaps.get(0));
        textureIds[1] = TextureLoader.uploadBitmap(bitmaps.get(1));

        for (int i = 0; i < textureLocations.length; i++) {
            // Index 0 maps to u_Texture2 and index 1 to u_Texture3, matching the fragment shader.
            textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgramId(), "u_Texture" + (i + 2));
        }

        particleAttribLocation = GLES20.glGetAttribLocation(particleProgram.getProgramId(), "a_Paticle");
    }


    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) return;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves unit 0 active again so later GL code that binds without choosing a unit does
            // not land on unit 3 or 4.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) return;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Sampler uniform takes the unit index 3 or 4, not the texture id, and applies to the
            // program in use, which drawFrame sets before calling this.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void drawFrame() {
        // Seconds since loadResources; 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Particle records are updated on the CPU before drawing so the buffer matches this
        // frame's time.
        particleSystem.emit(currentTime);
        particleProgram.useProgram();
        bindTextures();
        particleProgram.setMatrixAndTime(matrix, currentTime);
        particleSystem.bindAttributes(particleProgram, particleAttribLocation);
        particleSystem.draw();
        unbindTextures();
    }

    @Override
    public void onViewportChanged(int i, int i1, int i2, int i3, int i4, int i5) {

    }

    @Override
    public void onOrientationChanged(int i) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        particleProgram.setMatrix(matrix);
    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) GLES20.glDeleteProgram(particleProgram.getProgramId());

        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) textureIds[i] = -1;
        super.onDestroy();
    }
}
