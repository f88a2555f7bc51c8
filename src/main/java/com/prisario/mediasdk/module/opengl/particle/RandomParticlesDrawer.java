/*
 * Draws particles as textured points, with one bitmap texture per particle type. setBitmaps
 * uploads the bitmaps to textures, builds a fragment shader with one sampler per texture, and
 * compiles the program. It also tells the renderer how many types exist, so setRenderer must be
 * called first. draw binds the textures, sets the matrix and elapsed time, and lets the renderer
 * bind attributes and issue the draw. onDestroy frees the GL objects and recycles the bitmaps
 * unless told not to.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.LogUtils;

import app.filter.factory.TextureLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomParticlesDrawer implements Particle {

    private ParticleRenderer renderer;

    private final float[] matrix = new float[16];

    private String fragmentSource;

    private ParticleProgram program;

    private long startTime;

    private int textureId;

    private int[] textureIds;
    private int[] textureLocations;

    List<Bitmap> bitmaps;

    boolean recycleBitmaps = true;

    /**
     * Shared by all instances and keyed by texture count, since the generated source depends only
     * on that count.
     */
    private static Map<Integer, String> shaderCache = new HashMap<>();

    private void buildFragmentShader() {
        if (shaderCache.containsKey(textureIds.length)) {
            fragmentSource = shaderCache.get(textureIds.length);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each declaration starts with a separator, and the semicolon at the start of the varying
        // block closes the last one. With two textures the shader declares u_Texture1 and
        // u_Texture2 and branches on v_Paticle == 0.0 and 1.0.
        sb.append("precision mediump float");
        for (int i = 0; i < textureIds.length; i += 1) {
            sb.append("; \nuniform sampler2D u_Texture").append(i + 1);
        }
        sb.append(";\nvarying float v_Paticle;\n" +
                "varying float v_Alpha;\n" +
                "void main()                    \n" +
                "{\n");
        // Type n samples u_Texture(n+1), and alpha scales all four colour channels.
        sb.append(" if(v_Paticle==").append(0).append(".0){\n" +
                "       gl_FragColor=texture2D(u_Texture").append(1).append(", gl_PointCoord)*v_Alpha;\n" +
                "    }");
        for (int i = 1; i < textureIds.length; i++) {
            sb.append(" else ").append(" if(v_Paticle==").append(i).append(".0){\n" +
                    "       gl_FragColor=texture2D(u_Texture").append(i + 1).append(", gl_PointCoord)*v_Alpha;\n" +
                    "    }");
        }
        sb.append("}\n");
        fragmentSource = sb.toString();
        shaderCache.put(textureIds.length, fragmentSource);
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        // When recycling is on, setBitmaps must already have run, because bitmaps is iterated here
        // without a null check.
        if (recycleBitmaps) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public void setRecycleBitmaps(boolean recycleBitmaps) {
        this.recycleBitmaps = recycleBitmaps;
    }

    public void setRenderer(ParticleRenderer r) {
        renderer = r;
    }

    public ParticleRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void draw() {
        // Seconds since startTime, passed to the shader as the time uniform.
        float t = (System.currentTimeMillis() - startTime) / 1000f;
        // The program has to be in use before bindTextures sets its sampler uniforms.
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, t);
        renderer.bindAttributes(program);
        renderer.draw();
        unbindTextures();
    }

    @Override
    public void onFrame(int frameIndex) {

    }

    @Override
    public void setMatrix(float[] m) {
        // The matrix is copied so that later draw calls use the values as they were at this call.
        // The program must already exist, because it is updated at once.
        System.arraycopy(m, 0, matrix, 0, matrix.length);
        program.setMatrix(m);
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int dw, int dh) {

    }

    protected void setBitmaps(List<Bitmap> bitmaps) {
        // This only logs a warning; any number of types is still set up.
        if (bitmaps.size() > 7) {
            LogUtils.warn(getClass().getSimpleName(), "There are too much particle types");
        }
        this.bitmaps = bitmaps;
        this.textureIds = new int[bitmaps.size()];
        this.textureLocations = new int[bitmaps.size()];
        buildFragmentShader();
        LogUtils.info(this.getClass().getSimpleName(), "RandomParticlesDrawer Createrd, size: " + bitmaps.size());
        program = new ParticleProgram(((""
                + "uniform mat4 u_Matrix;\n"
                + "attribute vec3 a_Position;\n" +
                "attribute vec3 a_Color;\n" +
                "attribute float a_PointSize;\n" +
                "attribute float a_Alpha;\n" +
                "attribute float a_Paticle;\n" +
                "varying float v_Alpha;\n" +
                "varying vec3 v_Color;\n" +
                "varying float v_Paticle;\n"
                + "\n\n"
                + "void main()                    \n" +
                "{                                \t  \t  \n" +
                "   v_Paticle = a_Paticle;\n" +
                "    v_Color = a_Color;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                "}\n"
        )), fragmentSource);

        // renderer must be set beforehand, because it is used here without a null check.
        renderer.setTypeCount(bitmaps.size());

        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = TextureLoader.uploadBitmap(bitmaps.get(i));
        }
        for (int i = 0; i < textureLocations.length; i++) {
            // The names match the u_Texture1..N uniforms declared by buildFragmentShader.
            textureLocations[i] = GLES20.glGetUniformLocation(
                    program.getProgramId(),
                    "u_Texture" + (i + 1)
            );
        }
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i += 1) {
            // The first texture id of -1 stops the loop, so later textures are left as they are.
            if (textureIds[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i += 1) {
            if (textureIds[i] == -1) {
                return;
            }
            // Texture i uses unit 3 + i, and its sampler uniform is set to the same unit number.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }
}
