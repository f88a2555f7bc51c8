/*
 * Draws particles from a ParticleEmitter and gives each one of three bitmaps chosen by its
 * a_Paticle value, while the fragment shader spins the sprite over time. init must run before
 * onDraw or updateMatrix. It builds the program and emitter, decodes three images from
 * AppConfig.resourceDir, uploads them, looks up the u_Texture2–u_Texture4 sampler locations and
 * the a_Paticle location, and starts the clock. Each onDraw advances the emitter with the seconds
 * since init, binds the textures to units 3–5, sets the matrix and time, binds the emitter's
 * attributes and draws. It then unbinds those units. onDestroy deletes the program and textures
 * and marks every id -1.
 */
package app.effect.texture;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.BaseParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.factory.TextureLoader;
import s5.AppConfig;

public class MultiTextureParticleLayer extends BaseParticleEffect {
    private float[] matrix;
    private ParticleEmitter emitter;
    private ParticleProgram program;

    private long startTime;
    /**
     * Particles move in a straight line: position plus direction times elapsed time, so a
     * direction of (0, 0.2, 0) after 2.5 s puts the particle 0.5 units above where it started.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n"
            + "uniform float u_Time;\n"
            + "\n"
            + "attribute vec3 a_Position;  \n"
            + "attribute float a_Paticle;\n"
            + "attribute vec3 a_DirectionVector;\n"
            + "attribute float a_ParticleStartTime;\n"
            + "attribute float a_PointSize;\n"
            + "varying float v_ElapsedTime;\n"
            + "varying float v_Paticle;\n"
            + "\n"
            + "void main()                    \n"
            + "{                                \t  \t  \n"
            + "    v_Paticle=a_Paticle;\n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    float gravityFactor = v_ElapsedTime;\n"
            + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
            + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "}\n";
    /**
     * The sprite coordinate is rotated about its centre by the elapsed time as in the other
     * particle layers; a_Paticle values 0, 1 and 2 select u_Texture2, u_Texture3 and u_Texture4.
     */
    private final String fragmentShaderSource = "precision mediump float; \n"
            + "uniform sampler2D u_Texture2;\n"
            + "uniform sampler2D u_Texture3;\n"
            + "uniform sampler2D u_Texture4;\n"
            + "varying float v_Paticle;\n"
            + "varying float v_ElapsedTime;     \n"
            + "void main()                    \n"
            + "{\n"

            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor=texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"
            + "    }\n"

            + "}\n";

    // a_Paticle 属性位置
    private int particleAttributeLocation;

    // 纹理id
    private int[] textureIds = {-1, -1, -1};
    /**
     * Index i holds the location of sampler u_Texture(i+2), paired with textureIds[i].
     */
    private int[] uniformLocations = {-1, -1, -1};

    public MultiTextureParticleLayer() {
        matrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void init() {
        // 创建粒子特效着色器程序，完成3个纹理的加载
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter = new ParticleEmitter(4);
        startTime = System.currentTimeMillis();
        // bitmaps is inherited from BaseParticleEffect; list order fixes which image serves
        // particle value 0, 1 or 2.
        bitmaps = Arrays.asList(BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_seventeen_particle1" + AppConfig.imageSuffix),
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_seventeen_particle2" + AppConfig.imageSuffix),
                BitmapLoader.decodeFile(AppConfig.resourceDir + "/bd_seventeen_particle3" + AppConfig.imageSuffix)
        );
        textureIds[0] = TextureLoader.createTexture(bitmaps.get(0));
        textureIds[1] = TextureLoader.createTexture(bitmaps.get(1));
        textureIds[2] = TextureLoader.createTexture(bitmaps.get(2));
        // Names are built as u_Texture2, u_Texture3 and u_Texture4 to match the sampler names
        // declared in the fragment shader.
        for (int i = 0; i < uniformLocations.length; i++) {
            uniformLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        // The emitter receives this location separately, because a_Paticle is bound through
        // bindParticleAttributes.
        particleAttributeLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }
    /**
     * Walks the units used by bindTextures and stops at the first id of -1. After each unbind it
     * selects GL_TEXTURE0 again, so later GL code that binds without choosing a unit uses unit 0.
     */
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
    /**
     * Texture i goes to unit GL_TEXTURE3 + i, and its sampler is told that unit number; for
     * example, i = 1 binds to unit 4 and sets u_Texture3 to 4. This runs after useProgram because
     * glUniform1i writes to the program in use.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
        }
    }
    @Override
    public void onDraw() {
        // Seconds since init; the same value drives both the emitter update and the shader's
        // u_Time, so CPU and GPU agree on the frame time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.updateParticles(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindParticleAttributes(program, particleAttributeLocation);
        emitter.draw();
        unbindTextures();
    }


    @Override
    public void setViewport(int x, int y, int width, int height, int imageWidth, int imageHeight) {

    }

    @Override
    public void setTotal(int total) {
    }
    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Resetting the ids to -1 makes bindTextures and unbindTextures break at once if they are
        // called after destruction.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }
}
