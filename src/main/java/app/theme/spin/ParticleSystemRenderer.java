/*
 * Draws a point-sprite particle effect with GLES20 by pairing a shader program with a ten-slot
 * SnowParticleSystem. loadTextures uploads four bitmaps and looks up the sampler and a_Paticle
 * locations. Each draw turns the time since construction into seconds, lets the particle system
 * spawn or age its particles, binds the textures to units 3 to 6, sets the matrix and time
 * uniforms, points the attributes at the particle buffer and draws. onDestroy deletes the program
 * and textures and resets the ids to -1, so the bind and unbind loops then skip them.
 */
package app.theme.spin;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.factory.TextureLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

import java.util.List;

public class ParticleSystemRenderer implements Particle {
    private ParticleProgram program;
    private float[] matrix;
    private SnowParticleSystem particleSystem;
    private long startTime;
    private int[] textureIds, textureUniformLocations;
    private int particleAttribLocation;
/**
 * Each point moves in a straight line from a_Position along a_DirectionVector, scaled by the
 * seconds since its own start time. The point size is taken directly from the per-particle
 * a_PointSize attribute.
 */
private final String vertexShaderSource = "" //
        + "uniform mat4 u_Matrix;\n"  //
        + "uniform float u_Time;\n" //
        + "\n" //
        + "attribute vec3 a_Position;  \n" //
        + "attribute float a_Paticle;\n"//
        + "attribute vec3 a_DirectionVector;\n" //
        + "attribute float a_ParticleStartTime;\n" //
        + "attribute float a_PointSize;\n" //

        + "varying float v_ElapsedTime;\n"//
        + "varying float v_Paticle;\n"//
        + "\n" //
        + "void main()                    \n" //
        + "{                                \t  \t  \n" //
        + "    v_Paticle=a_Paticle;\n"//
        + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" //
        + "    float gravityFactor = v_ElapsedTime;\n" //
        + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" //
        + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" //
        + "    gl_PointSize = a_PointSize;\n" //
        + "}\n";
    /**
     * Rotates the sprite's coordinates around the centre (0.5, 0.5) by the elapsed time in
     * radians. For example, at an elapsed time of π/2 the point coordinate (1.0, 0.5) samples
     * (0.5, 1.0). The exact float comparisons work because the index is stored from
     * random.nextInt(4), so it is always exactly 0 to 3.
     */
    private final String fragmentShaderSource = "" //
            + "precision mediump float; \n"//
            + "uniform sampler2D u_Texture1;\n" //
            + "uniform sampler2D u_Texture2;\n" //
            + "uniform sampler2D u_Texture3;\n" //
            + "uniform sampler2D u_Texture4;\n" //
            + "varying float v_Paticle;\n"//
            + "varying float v_ElapsedTime;     \n" //
            + "void main()                    \n" //
            + "{\n"//
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor= texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==3.0){\n"
            + "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"
            + "    }\n"
            + "}\n";

    /**
     * startTime is set here, so draw's clock counts from construction, not from the first frame.
     * Texture ids and locations stay unset until loadTextures runs.
     */
    public ParticleSystemRenderer() {
        matrix = MatrixUtils.getOriginalMatrix();
        textureIds = new int[4];
        textureUniformLocations = new int[4];
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // initialize the particle system
        particleSystem = new SnowParticleSystem(10);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void prepare() {

    }

    public void loadTextures(List<Bitmap> textures) {
        // The list must hold at least four bitmaps; get(0) to get(3) throw an exception on a
        // shorter list.
        textureIds[0] = TextureLoader.loadTexture(textures.get(0), -1);
        textureIds[1] = TextureLoader.loadTexture(textures.get(1), -1);
        textureIds[2] = TextureLoader.loadTexture(textures.get(2), -1);
        textureIds[3] = TextureLoader.loadTexture(textures.get(3), -1);
        for (int i = 0; i < textureUniformLocations.length; i++) {
//对应 片段着色器中的 u_Texture1 ~ u_Texture4
            textureUniformLocations[i] = GLES20.glGetUniformLocation(program.getId(), "u_Texture" + (i + 1));
        }
        // This location is passed to uploadAttributes so that slot 11 of each particle feeds the
        // texture-index attribute.
        particleAttribLocation = GLES20.glGetAttribLocation(program.getId(), "a_Paticle");
    }

    /**
     * Walks the same units as bindTextures, GL_TEXTURE3 + i. It switches back to GL_TEXTURE0 each
     * time so that later drawing sees unit 0 as active.
     */
    protected void unbindTextures() {
        // 遇到第一个未加载的纹理即停止
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void setTime(int time) {
    }

    @Override
    public void draw() {
        // calculate run time
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;

        // Emitting before the attribute upload lets the buffer already hold this frame's spawned
        // or aged particles.
        particleSystem.emit(currentTime);
        program.use();
        bindTextures();
        // set our uniform variables
        program.setMatrixAndTime(matrix, currentTime);
        particleSystem.uploadAttributes(program, particleAttribLocation);
        // draw particle
        particleSystem.draw();
        unbindTextures();
    }

    @Override
    public void setViewport(final int x, final int y, final int width, final int height, final int u, final int v) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getId());
        }
        // All four names are deleted, then set to -1 so that bindTextures and unbindTextures stop
        // at the first slot.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    protected void bindTextures() {
        // 遇到第一个未加载的纹理即停止
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
//激活一个纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
//绑定纹理到当前激活的纹理单位。
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler uniform takes the unit number, not the texture id, so i + 3 must match
            // GL_TEXTURE3 + i above.
            GLES20.glUniform1i(textureUniformLocations[i], i + 3);//强注意数值，是第几号采样器
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The stored matrix is also sent again on every draw through setMatrixAndTime.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
