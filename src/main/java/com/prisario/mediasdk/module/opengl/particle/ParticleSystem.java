/*
 * Animates a sequence of bitmap frames as textured GL points positioned by a ParticleBatch.
 * setFrames uploads the first frame to a new texture, resets the clock and the frame index, and
 * refreshes the batch. Each draw then re-uploads the current frame into that same texture, sets
 * the matrix, time and sampler, binds the vertex attributes and draws. Frames advance by a fixed
 * AppConfig.FRAME_INTERVAL per draw, while the shader time is wall-clock seconds. onDestroy
 * deletes the program and texture, and recycles the frame bitmaps when recycleBitmaps is set.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.common.utils.ListUtils;

import java.util.List;

import action.ActionItem;
import config.AppConfig;
import app.filter.factory.TextureLoader;

public class ParticleSystem implements Particle {
    private int frameIndex;
    private List<ActionItem> frames;
    private int textureId;

    //所有的粒子的绘制都通过一次 drawPoint来进行
    private ParticleProgram program;
    /**
     * Points are placed directly from a_Position in clip space; main does not use u_Matrix.
     */
    private final String vertexShaderSource = "" +
            "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = vec4(a_Position, 1.0);\n" +
            "}\n";
    /**
     * The vertical point coordinate is flipped before sampling. vTexture is never looked up by
     * name, so it keeps its default unit 0, which is where setFrameUniforms binds the texture.
     */
    private final String fragmentShaderSource = "" +
            "#version 100\n" +
            "//gif fragment\n" +
            "precision mediump float; \n" +
            "uniform sampler2D vTexture;\n" +
            "void main()                    \n" +
            "{\n" +
            "   gl_FragColor = texture2D(vTexture, vec2(gl_PointCoord.x, 1.0-gl_PointCoord.y));\n" +
            "}\n";

    private ParticleBatch renderer;

    /**
     * Milliseconds accumulated toward the current frame's duration; startTime is wall-clock
     * milliseconds set by setFrames.
     */
    private int elapsedTime;
    private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    /**
     * 销毁时是否回收bitmap
     */
    boolean recycleBitmaps = false;

    public ParticleSystem(float[][] POINT_DATA) {
        renderer = new ParticleBatch(POINT_DATA);
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void onSizeChanged(int textureUnit, int targetTexture, int width, int height, int effectWidth, int effectHeight) {

    }

    public void setFrames(List<ActionItem> frames) {
        // frames must hold at least one item. The returned texture id is reused by draw for every
        // later frame.
        textureId = TextureLoader.loadTexture(frames.get(0).bitmap, -1);
        startTime = System.currentTimeMillis();
        frameIndex = 0;
        renderer.update();
        this.frames = frames;
    }

    @Override
    public void init() {

    }

    @Override
    public void draw() {
        if (!ListUtils.isEmpty(frames)) {
            ActionItem frame = frames.get(frameIndex);
            // Seconds since setFrames; for example, 2500 ms elapsed gives 2.5.
            float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;
            program.use();
            //加载特效贴图
            TextureLoader.loadTexture(frame.bitmap, textureId);
            program.setFrameUniforms(matrix, currentTime, textureId);
            //设置粒子特效所有属性
            renderer.bindAttributes(program);
            renderer.draw();
            elapsedTime += AppConfig.FRAME_INTERVAL;
            // Example: with a frame duration of 40, an elapsedTime of 90 advances two frames and
            // leaves 10. The loop keeps comparing against this call's frame duration, and a
            // duration of 0 or less holds that frame.
            while (elapsedTime >= frame.duration && frame.duration > 0) {
                elapsedTime -= frame.duration;
                advanceFrame();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // textureId is 0 if setFrames never ran, and GL ignores deleting texture 0.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        if (recycleBitmaps) {
            for (ActionItem frame : frames) {
                if (!frame.bitmap.isRecycled()) {
                    frame.bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void setMatrix(float[] mZoomMatrix) {
        // The matrix is kept so draw re-uploads it each frame; the immediate upload goes to
        // whichever program is currently in use.
        this.matrix = mZoomMatrix;
        program.setMatrix(mZoomMatrix);
    }

    @Override
    public void setEffectTimestamp(int effectTimestamp) {

    }

    private void advanceFrame() {
        // Wraps to 0 after the last frame, so the sequence loops.
        frameIndex = (frameIndex + 1) % frames.size();
    }
}
