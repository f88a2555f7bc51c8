/*
 * Draws a small particle swirl with OpenGL ES 2.0. initGl compiles the shaders, creates a
 * six-particle ParticleEmitter, loads two textures and looks up the sampler and particle-type
 * locations. Each onDraw takes the seconds since initGl and advances the emitter. It then uses the
 * program, binds the textures to units 3 and 4, sets matrix and time, binds the emitter's
 * attributes and draws the points. initGl must run on the GL thread before onDraw or setMatrix,
 * which use the program it creates, and onDestroy deletes the program and textures.
 */
package app.effect.transition;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.config.AppConfig;
import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleSwirlAction extends BaseParticleEffect {

 
    /**
     * Each point moves in a straight line from its spawn position by its direction times the
     * seconds since its spawn time; its size comes straight from the attribute.
     */
    private final String vertexShaderSource =

            "uniform mat4 u_Matrix;\n" +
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
                    "{                                " +
                    "\t  \t  " +
                    "\n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";

    /**
     * Rotates each sprite's texture coordinate about its centre by the elapsed seconds in radians,
     * so a point turns once about every 6.28 seconds; type 0 samples u_Texture2 and type 1 samples
     * u_Texture3.
     */
    private final String fragmentShaderSource =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "varying float v_Paticle;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x" +
                    " - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "   if(v_Paticle==0.0){\n" +
                    "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";
    private ParticleEmitter emitter;
  
    private ParticleProgram program;
    private long startTime;
    private int particleLocation;
    /**
     * Passed to the program on every draw and replaced by setMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    
    /**
     * -1 marks a texture that is not loaded; the bind and unbind loops stop at the first -1.
     */
    private int[] textureIds = new int[]{
            -1, -1};
    private int[] textureLocations = new int[]{
            -1, -1};

    public ParticleSwirlAction() {
    }

    @Override
    public void initGl() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleEmitter(6);
        startTime = System.currentTimeMillis();
        // Both entries are decoded from the same resource name, so the two particle types share
        // one image.
        bitmaps = Arrays.asList(new Bitmap[]{
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_two_particle1" + AppConfig.fileSuffix), 
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/baby_two_particle1" + AppConfig.fileSuffix)});
        textureIds[0] = TextureLoader.loadTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture(bitmaps.get(1));
        for (int i = 0; i < textureLocations.length; i++) {
            // Index 0 looks up u_Texture2 and index 1 u_Texture3, matching the shader's sampler
            // names.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
       
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            // Units start at 3, and after each unbind the active unit is set back to 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }


    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Texture units start at 3
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onDraw() {
        // Elapsed seconds as a float; 1500 ms after initGl gives 1.5, on the same clock as the
        // spawn times the emitter stores.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.updateParticles(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program, particleLocation);
        emitter.draw();
        unbindTextures();
      
    }

    @Override
    public void onLayout(int frameIndex,int stayCount,int changeFrames,int maxFrames, int winWidth, int winHeight) {

    }

    @Override
    public void onTick(int tick) {

    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        // Ids are reset to -1 after deletion so later bind or unbind calls skip every unit.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = -1;
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Also forwarded to the program at once, which throws a NullPointerException if initGl has
        // not run yet.
        program.setMatrix(matrix);
    }
}
