/*
 * Draws textured point sprites from a particle emitter and spins each sprite's texture coordinates
 * by its elapsed time. setup compiles the two shaders, loads two particle bitmaps into textures
 * and looks up their sampler and particle-type locations. draw then advances the emitter to the
 * seconds since setup, binds the textures on units 3 and 4, renders, resets the emitter and
 * unbinds. setup must precede draw and setMatrix, which use program and emitter. onDestroy deletes
 * the program and textures and marks the ids as unloaded.
 */
package app.theme.transition4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;

import java.util.Arrays;

import config.AppConfig;

public class ParticleTheme extends BaseParticleEffect {


    /**
     * Each particle moves in a straight line, its position plus its direction times (u_Time minus
     * its start time), and its point size comes straight from a_PointSize.
     */
    private final String vertexShader = ( "uniform mat4 u_Matrix;\n"+
            "uniform float u_Time;\n"+
            "\n"+
            "attribute vec3 a_Position;  \n"+
            "attribute float a_Paticle;\n"+
            "attribute vec3 a_DirectionVector;\n"+
            "attribute float a_ParticleStartTime;\n"+
            "attribute float a_PointSize;\n"+
            "varying float v_ElapsedTime;\n"+
              "varying float v_Paticle;\n"+
            "\n"+
            "void main()                    \n"+
            "{"+
            "                                \t  \t  \n"+
                    "    v_Paticle=a_Paticle;\n"+
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"+
                    "    float gravityFactor = v_ElapsedTime;\n"+
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"+
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"+
                    "    gl_PointSize = a_PointSize;\n"+


                    "}\n"
    );
    /**
     * Rotates the point coordinate about the sprite centre by v_ElapsedTime radians, so after
     * about 1.57 s a sprite has turned a quarter turn. It then samples u_Texture2 when v_Paticle
     * is 0 and u_Texture3 when it is 1; any other value writes no colour.
     */
    private final String fragmentShader = (
                    "precision mediump float; \n"+
                    "uniform sampler2D u_Texture2;\n"+
                    "uniform sampler2D u_Texture3;\n"+
                    "varying float v_Paticle;\n"+
                    "varying float v_ElapsedTime;     \n"+
                    "void main()                    \n"+
                    "{"+
                    "\n"+
                    "    float x=gl_PointCoord.x-0.5;\n"+
                    "    float y=gl_PointCoord.y-0.5;\n"+
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"+
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"+
                    "   if(v_Paticle==0.0){\n"+
                            "       gl_FragColor=texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"+
                    "    }else if(v_Paticle==1.0){\n"+
                                "        gl_FragColor=texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"+
                    "    }\n"+
                    "}\n"
    );;

    /**
     * Starts as the matrix from getOriginalMatrix, and setMatrix replaces it outright.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * -1 marks a slot with no loaded texture: bind and unbind stop at the first -1, and onDestroy
     * resets every slot to it.
     */
    private int[] textureIds = new int[] {
            -1, -1
    };
    /**
     * Sampler uniform locations for u_Texture2 and u_Texture3, filled in setup.
     */
    private int[] textureLocations = new int[]{
            -1, -1
    };

    private ParticleProgram program;
    private int particleLocation;

    private ParticleEmitter emitter;

    /**
     * Wall-clock start in ms, set in setup, from which draw measures shader time in seconds.
     */
    private long startTime;


    @Override
    public void setup() {
        program = new ParticleProgram(vertexShader,fragmentShader);
        emitter = new ParticleEmitter(4  );
        startTime = System.currentTimeMillis();
        bitmaps = Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/travel_six_particle1"+AppConfig.imageSuffix),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/travel_six_particle2"+AppConfig.imageSuffix)
        );
        textureIds[0] = TextureLoader.loadTexture((Bitmap) bitmaps.get(0));
        textureIds[1] = TextureLoader.loadTexture((Bitmap) bitmaps.get(1));
        for (int i = 0; i < textureLocations.length; i++) {
            // Index i maps to the uniform named u_Texture plus (i+2), matching the shader's
            // u_Texture2 and u_Texture3.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break;
            // Texture i sits on unit 3+i, as in bindTextures, and the active unit goes back to 0
            // after each so later binds land on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i + 3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i + 3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Sampler i is pointed at unit i+3, so texture 0 is read from unit 3 and texture 1
            // from unit 4.
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void draw() {
        // Seconds since setup as a float; for example 2500 ms elapsed gives 2.5, which goes both
        // to the emitter and to u_Time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(currentTime);
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix,currentTime);
        emitter.render(program,particleLocation);
        emitter.reset();
        unbindTextures();
    }

    @Override
    public void onLayout(int changed, int left, int top, int right, int bottom, int frameCount) {

    }

    @Override
    public void onProgress(int time) {
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Deletes both ids in one call, then sets each slot to -1 so that bind and unbind skip
        // them afterwards.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Stores the matrix and also pushes it to the program, which exists only after setup.
        program.setMatrix(matrix);
    }
}
