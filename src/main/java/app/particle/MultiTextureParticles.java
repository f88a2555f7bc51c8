/*
 * Draws a pool of 30 spark particles as rotating point sprites, each textured with one of four
 * bitmaps chosen per particle. onCreate builds the shader program, the particle pool, four GL
 * textures and their sampler locations; onDraw then advances the pool, binds program, textures,
 * uniforms and attributes, draws, and unbinds the textures again. Time fed to the shader is
 * seconds since onCreate, so particles rise by a squared-time term while each sprite turns by its
 * elapsed radians. onDestroy releases the program and textures and marks every texture slot as
 * empty.
 */
package app.particle;

import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import config.AppConfig;

import java.util.Arrays;

public class MultiTextureParticles extends BaseParticleEffect {
    private SparkParticles particles;
    private ParticleProgram program;
    private long startTime;
    private float[] matrix;
    /**
     * Position after t seconds is start plus direction times t, then y gains t*t/18: t = 3 adds
     * 0.5 and t = 6 adds 2. a_Paticle is passed through unchanged so the fragment stage can pick a
     * texture.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Paticle;\n\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_Paticle=a_Paticle;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    currentPosition.y += gravityFactor;\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Rotates each sprite coordinate about the point centre by elapsed-time radians, then samples
     * one of four samplers selected by the particle index 0 to 3; the indices are whole numbers,
     * so the == tests match exactly.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "uniform sampler2D u_Texture4;\n" +
            "uniform sampler2D u_Texture5;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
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
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==3.0){\n" +
            "        gl_FragColor= texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    /**
     * Entry i holds the GL texture for sampler u_Texture(i+2); -1 marks an emptied slot and stops
     * the bind and unbind loops.
     */
    private int[] textureIds= new int[4];
    /**
     * Uniform location for each sampler, in the same order as textureIds.
     */
    private int[] textureLocations= new int[4];

    public MultiTextureParticles() {
        matrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void onCreate() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // Thirty slots; the pool fills one particle per onDraw before any are recycled.
        particles = new SparkParticles(30);
        startTime = System.currentTimeMillis();
        // bitmaps is inherited; entry i ends up behind texture index i written by SparkParticles,
        // via textureIds[i] and u_Texture(i+2).
        bitmaps = Arrays.asList(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_one_particle1"),
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_one_particle2"),
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_one_particle3"),
                BitmapLoader.loadBitmap(AppConfig.resourcePath + "/vt_one_particle4"));
        textureIds[0] = TextureLoader.createTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.createTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.createTexture(bitmaps.get(2));
        textureIds[3] = TextureLoader.createTexture(bitmaps.get(3));
        // Samplers are named u_Texture2 .. u_Texture5
        for (int i = 0; i < textureLocations.length; i++) {
            // Index i maps to u_Texture(i+2), e.g. i = 0 gives u_Texture2, which the fragment
            // shader uses for particle index 0.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" +( i+2));
        }


    }
    /**
     * Clears the 2D binding on units 3 and up, in the same order bindTextures used, switching back
     * to unit 0 after each so later drawing starts from unit 0.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }
    protected void bindTextures() {
        // Particle textures occupy texture units 3 and up
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // Sampler i reads unit 3+i; glUniform1i applies to the program in use, which is
                // why onDraw calls useProgram before this.
                GLES20.glUniform1i(textureLocations[i], 3 + i);
            } else {
                break;
            }
        }
    }

    @Override
    public void onDraw() {
        // Seconds since onCreate, e.g. 2500 ms gives 2.5; the shader subtracts each particle's
        // stored start time from it.
        float now = (float) (System.currentTimeMillis() - startTime) / 1000;
        particles.updateParticles(now);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, now);

        particles.bindAttributes(program);

        particles.draw();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int textureId, int width, int height, int outWidth, int outHeight, int textureLayout) {

    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Deleting and then setting every id to -1 makes bindTextures and unbindTextures stop at
        // the first slot if they run afterwards.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = (int) -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // The matrix is both kept for the per-frame setMatrixAndTime call and pushed to the
        // program straight away.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }


}
