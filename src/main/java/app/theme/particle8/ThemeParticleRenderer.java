/*
 * Draws the ten particles of a FlowEmitter as point sprites with three textures. Each sprite's
 * texture is chosen by a per-vertex index, and the sprite spins over time. init compiles the
 * program, creates a new emitter, uploads the three bitmaps and looks up the sampler and
 * particle-index locations. Each draw first advances the emitter on the CPU. It then binds the
 * textures to units 3 to 5, sets the matrix and time, points the attributes and draws. onDestroy
 * frees the program and textures and sets the ids to -1, so the bind and unbind loops skip them.
 */
package app.theme.particle8;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import ads2.AppConfig;
import app.filter.factory.TextureLoader;

public class ThemeParticleRenderer extends BaseParticleEffect {

    private FlowEmitter emitter;

    /**
     * Moves each particle along its direction by the seconds since its own start time. For
     * example, a direction of 0.1 on x and 3 s elapsed shifts it 0.3 on x before the matrix is
     * applied.
     */
    private final String vertexShader =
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
                    "{                                \t  \t  \n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";


    /**
     * Rotates the sprite coordinate about its centre by the elapsed time in radians before
     * sampling, so a sprite turns a quarter turn at about 1.57 s. The texture is chosen by the
     * exact index 0.0, 1.0 or 2.0.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture1;\n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "varying float v_Paticle;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "   if(v_Paticle==0.0){\n" +
                    "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==1.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==2.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";

    private ParticleProgram program;
    private int[] textureIds;
    private int[] textureLocations;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * An attribute location read directly from the program and passed to the emitter, which binds
     * the texture index to it.
     */
    private int particleTypeLocation;

    public ThemeParticleRenderer() {
        // Allocated here rather than in init, so the bind and unbind loops always have arrays to
        // walk.
        textureIds = new int[3];
        textureLocations = new int[3];
    }

    @Override
    public void init() {
        unbindTextures();
        program = new ParticleProgram(vertexShader, fragmentShader);
        // Each init starts a fresh emitter with ten slots, so the particles start over.
        emitter = new FlowEmitter(10);
        startTime = System.currentTimeMillis();
        textures = Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_theme_particle1" + AppConfig.resourceExtension),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_theme_particle2" + AppConfig.resourceExtension),
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/hd_eight_theme_particle3" + AppConfig.resourceExtension)
        );
        textureIds[0] = TextureLoader.uploadBitmap(textures.get(0));
        textureIds[1] = TextureLoader.uploadBitmap(textures.get(1));
        textureIds[2] = TextureLoader.uploadBitmap(textures.get(2));
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture" + (i + 1));
        }
        // Looked up as an attribute, not a uniform, because the texture index is per vertex.
        particleTypeLocation = GLES20.glGetAttribLocation(program.getProgram(), "a_Paticle");
    }


    protected void unbindTextures() {
        for (int z = 0; z < textureIds.length; z++) {
            if (textureIds[z] == -1) {
                break;
            }
            // Units start at GL_TEXTURE3, matching the z + 3 values bindTextures gives the
            // samplers. Unit 0 is made active again after each one.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + z);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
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
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter is advanced before the program is used; its writes go only to the vertex
        // buffer.
        emitter.update(currentTime);
        this.program.use();
        bindTextures();
        this.program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program, particleTypeLocation);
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
        // After deletion each id is set to -1, so later bind and unbind calls stop at the first
        // one.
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
