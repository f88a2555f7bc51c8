/*
 * Renders a small particle effect. create compiles a point-sprite shader pair, builds a
 * ten-particle ParticleEmitter and uploads six particle textures. draw then advances the emitter
 * by the seconds elapsed since create and draws it with those textures bound. The vertex shader
 * moves each particle along its direction by its elapsed time, and the fragment shader rotates the
 * sprite by that same time in radians before sampling the texture chosen by the particle's index.
 * create must run before setMatrix or draw; onDestroy releases the GL objects and marks the
 * texture slots empty.
 */
package app.theme.particle4;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import config.AppConfig;
import app.filter.factory.TextureLoader;

import java.util.Arrays;

public class ParticleTheme extends BaseParticleEffect {
    /**
     * For example, a particle spawned at 2.0 s with direction (0.05, -0.08, 0) sits 0.1 right and
     * 0.16 down from its spawn point at 4.0 s. The point size is taken directly from the attribute
     * that the emitter grows and shrinks.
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
     * The point coordinate is centred, rotated by the elapsed time and shifted back, so each
     * sprite spins about its own centre. The particle index picks one of the six samplers by exact
     * float comparison.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture1;\n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "uniform sampler2D u_Texture4;\n" +
                    "uniform sampler2D u_Texture5;\n" +
                    "uniform sampler2D u_Texture6;\n" +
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
                    "    }else if(v_Paticle==3.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==4.0){\n" +
                    "        gl_FragColor= texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n" +
                    "    }else if(v_Paticle==5.0){\n" +
                    "        gl_FragColor=texture2D(u_Texture6, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";
    /**
     * This wall-clock reference is set in create, and draw measures shader time from it in
     * seconds.
     */
    private long startTime;

    private ParticleProgram program;
    private ParticleEmitter emitter;
    /**
     * This holds the MatrixUtils original matrix until setMatrix replaces it, and draw passes the
     * current matrix to the program every frame.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // program is null until create runs, so this call needs create to have run first.
        program.setMatrix(matrix);
    }


    /**
     * These are the GL texture names of the six particle images. onDestroy sets each one to -1,
     * and the bind and unbind loops treat -1 as the end of the list.
     */
    private int[] textureIds;
    /**
     * These are the locations of u_Texture1 to u_Texture6, kept in the same order as textureIds.
     */
    private int[] textureUniformLocations;
    /**
     * This is the location of the a_Paticle attribute, which carries each particle's texture
     * index.
     */
    private int particleAttribLocation;

    public ParticleTheme() {
        textureIds = new int[6];
        textureUniformLocations = new int[textureIds.length];
    }

    @Override
    public void create() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        // The pool holds ten particles, and the emitter adds one per draw call until all ten
        // exist.
        emitter = new ParticleEmitter(10);

        startTime = System.currentTimeMillis();
        // The six images are listed in the same order as u_Texture1 to u_Texture6 and as texture
        // indices 0 to 5.
        bitmaps = Arrays.asList(
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle1" + AppConfig.resourceSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle2" + AppConfig.resourceSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle3" + AppConfig.resourceSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle4" + AppConfig.resourceSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle5" + AppConfig.resourceSuffix),
                BitmapLoader.load(AppConfig.resourceDir + "/vt_three_particle6" + AppConfig.resourceSuffix)
        );
        textureIds[0] = TextureLoader.createTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.createTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.createTexture(bitmaps.get(2));
        textureIds[3] = TextureLoader.createTexture(bitmaps.get(3));
        textureIds[4] = TextureLoader.createTexture(bitmaps.get(4));
        textureIds[5] = TextureLoader.createTexture(bitmaps.get(5));


        for (int i = 0; i < textureUniformLocations.length; i++) {
            // The names are built as u_Texture1 to u_Texture6 to match the fragment shader's
            // declarations.
            textureUniformLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onDrawFrame(int textureId, int outTextureId, int framebufferId, int viewWidth, int viewHeight, int frameIndex) {

    }

    /**
     * 解绑纹理
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // -1 marks a released texture, so after onDestroy the loop stops at the first slot.
            if (textureIds[i] == -1)
                break;
            // Texture i lives on unit 3 + i, the same unit that bindTextures gives its sampler.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    /**
     * 绑定纹理
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // A sampler uniform takes a unit number, so u_Texture1 reads unit 3 and u_Texture6
            // reads unit 8.
            GLES20.glUniform1i(textureUniformLocations[i], i + 3);
        }
    }

    @Override
    public void draw() {
        // This is the time in seconds since create, so 2500 ms gives 2.5. The same value stamps
        // new particles and sets u_Time, so each particle's elapsed time starts at 0.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        // The emitter's buffer is rewritten before its attributes are pointed at it, so this frame
        // draws the new sizes and spawns.
        emitter.update(currentTime);

        // The program must be current before bindTextures sets its sampler uniforms, because
        // glUniform1i writes to the current program.
        program.useProgram();
        bindTextures();
        program.setUniforms(matrix, currentTime);
        emitter.setAttributes(program, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }


    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // Every slot is set to -1 so that bindTextures and unbindTextures stop at once if they are
        // called after destruction.
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = -1;
        super.onDestroy();
    }
}
