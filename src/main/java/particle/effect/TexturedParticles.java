/*
 * Renders six SparkParticles as rotating point sprites, each drawn with one of three textures
 * chosen by its per-particle index. The constructor builds the shader program and the emitter.
 * loadTextures must then receive at least three bitmaps before drawing, since it uploads the
 * textures, fixes the time origin and looks up the sampler uniforms and index attribute that
 * render relies on. Each render ages or spawns particles, binds the three textures to units 0 to
 * 2, sends matrix and time, points the attributes into the emitter's buffer, draws, and unbinds.
 * create is empty, so none of this setup happens through the Particle lifecycle.
 */
package particle.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Particle;

import java.util.List;

import app.filter.factory.TextureLoader;

public class TexturedParticles implements Particle {

    /**
     * Each sprite moves in a straight line from its spawn point by its direction times its age:
     * with a direction of 0.05 on x, a particle 4 s old has moved 0.2. a_Paticle is passed through
     * unchanged so the fragment stage can select the texture.
     */
    private final String vertexShaderSourceCode =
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
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime)" + ";\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";


    /**
     * The point coordinate is rotated about the sprite centre by an angle equal to the age in
     * seconds, so a sprite has turned half a revolution after about 3.14 s. The sampler is then
     * chosen by comparing v_Paticle with 0, 1 and 2.
     */
    private final String fragmentShaderSourceCode =
            "precision mediump float; \n" +
                    "uniform sampler2D u_Texture2;\n" +
                    "uniform sampler2D u_Texture3;\n" +
                    "uniform sampler2D u_Texture4;\n" +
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
                    "        gl_FragColor=texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
                    "    }\n" +
                    "}\n";


    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();
    private ParticleProgram shaderProgram;//着色器
    private SparkParticles emitter;
    private long startTime;

    private int particleAttribLocation;

    /**
     * -1 marks a slot with no texture. bindTextures and unbindTextures stop at the first such
     * slot, so nothing is bound before loadTextures runs.
     */
    private int[] textureIds = {-1, -1, -1};
    private int[] textureLocations = {-1, -1, -1};

    public TexturedParticles() {
        shaderProgram = new ParticleProgram(vertexShaderSourceCode, fragmentShaderSourceCode);
        // Six particles; the emitter adds one per render until all six exist.
        emitter = new SparkParticles(6);
    }

    @Override
    public void create() {
    }

    @Override
    public void render() {
        // Age is counted from startTime, which loadTextures sets, not from construction.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.update(currentTime);
        shaderProgram.use();
        // Textures are bound before the draw and unbound right after it, which leaves unit 0
        // active with nothing bound on units 0 to 2 for whatever renders next.
        bindTextures();
        shaderProgram.setMatrixAndTime(mvpMatrix, currentTime);
        emitter.sendUniforms(shaderProgram, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        mvpMatrix = matrix;
        shaderProgram.setMatrix(matrix);
    }

    @Override
    public void setSize(int size) {

    }

    @Override
    public void configure(int resId, int timeInFrame, int timeOutFrame, int slideDirection, int delayDuration, int movieId) {

    }

    public void loadTextures(List<Bitmap> bitmaps) {
        // Resetting the clock here gives particle start times and u_Time the same origin.
        startTime = System.currentTimeMillis();
        // Generate Textures, if more needed, alter these numbers.
        textureIds[0] = TextureLoader.createTexture(bitmaps.get(0), -1);
        // bitmaps must hold at least three entries; get(1) or get(2) throws
        // IndexOutOfBoundsException otherwise.
        textureIds[1] = TextureLoader.createTexture(bitmaps.get(1), -1);
        textureIds[2] = TextureLoader.createTexture(bitmaps.get(2), -1);
        // Retrieve uniform locations for the shader program.
        for (int i = 0; i < textureLocations.length; i++) {
            // The names become u_Texture2, u_Texture3 and u_Texture4, so slot i, texture unit i
            // and the matching sampler line up.
            textureLocations[i] = GLES20.glGetUniformLocation(shaderProgram.getProgramId(), "u_Texture" + (i + 2));
        }
        // The lookup uses the shader's own spelling, a_Paticle. If it is renamed in only one
        // place, glGetAttribLocation returns -1.
        particleAttribLocation = GLES20.glGetAttribLocation(shaderProgram.getProgramId(), "a_Paticle");
    }


    protected void bindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Sampler i reads unit i, so a particle with index 0 samples the texture made from the
            // first bitmap.
            GLES20.glUniform1i(textureLocations[i], i);
        }
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length && textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Because the active unit is reset inside the loop, it is also unit 0 after the last
            // pass.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDestroy() {
        if (shaderProgram != null) {
            GLES20.glDeleteProgram(shaderProgram.getProgramId());
        }
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Slots go back to -1 so bind and unbind skip every slot after destruction.
            textureIds[i] = -1;
        }
    }
}
