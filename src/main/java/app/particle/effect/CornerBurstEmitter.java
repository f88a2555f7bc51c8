/*
 * Lays out a fixed set of corner points as point sprites whose size grows each frame up to a cap.
 * Each point is a 6-float record: current size, size cap, x, y, z and start time. The mode picks
 * the slot count at construction and which corner layout update writes. draw then grows each
 * point's size by 4 per frame until it reaches its cap and draws the slots as GL_POINTS. Until
 * update runs, every record is zero and the points stay at size zero.
 */
package app.particle.effect;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

import config.AppConfig;

/**
 * 基于GLES20的粒子发射器
 * <p>
 * 初始化发射器，申请最大容量的vertexData，然后得到VertexBuffer实现CPU与GPU数据关联
 * 然后每一帧都更新attribute变量坐标数据，设置顶点属性指针，并绘制信息
 */
public class CornerBurstEmitter extends com.prisario.mediasdk.module.opengl.particle.ParticleDrawer {
    /**
     * Byte stride between records: 6 floats of 4 bytes each.
     */
    protected static int batchSize = 6 * 4;
    private int mode;
    private int pointCount = 2;
    private float currentX;
    private float currentY;

    private HashMap<Integer, Float> valueCache;

    /*创建一个最大容量的顶点数组*/
    public CornerBurstEmitter(int mode) {
        this.mode = mode;
        // Modes 1 and 2 reserve four slots; mode 3 and any other value reserve two.
        switch (mode) {
            case 2:
                pointCount = 4;
                break;
            case 3:
                pointCount = 2;
                break;
            case 1:
                pointCount = 4;
                break;
            default:
                pointCount = 2;
        }
        // Six floats per slot, so four slots give a 24-float array that the vertex buffer mirrors.
        vertexData = new float[pointCount * 6];
        vertexBuffer = new VertexBuffer(vertexData);
        valueCache = new HashMap<>();
    }

    private void wrapPositions() {
        for (int index = 0; index < pointCount; index++) {
            int offset = (index) * 6;
            float x = vertexData[offset];
            float y = vertexData[offset + 1];
            // Float 0 here is the size and float 1 its cap. The size grows by 4 while below the
            // cap and is clamped to it: with a cap of 30, size 28 becomes 30, not 32. Points
            // already at the cap are not rewritten.
            if (x < y) {
                currentX = x + 4;
                currentY = y;
                currentX = currentX > currentY ? currentY : currentX;
                vertexData[offset] = currentX;
                vertexBuffer.writeFloats(vertexData, offset, 6);
            }
        }
    }

    /*每一次都更新感兴趣的数据位置，并且重新写入vertextData数组并重新绑定VBO*/
    @Override
    public void update() {
        // Modes other than 1, 2 and 3 write nothing, so the records keep their current values.
        switch (mode) {
            case 2:
                initDiagonal();
                break;
            case 1:
                initCorners();
                break;
            case 3:
                initTwoCorners();
                break;
        }
    }

    /*每一帧都会将attribute绑定顶点属性指针，它实际上将缓冲区中的数据VBO传递到渲染管线*/
    @Override
    public void bindAttributes(ParticleProgram program) {
        // The offsets follow the record layout: point size at float 0, position at floats 2 to 4,
        // start time at float 5. The size cap at float 1 is only read on the CPU in wrapPositions.
        vertexBuffer.setAttributePointer(0, program.getPointSizeLocation(), 1,
                batchSize
        );
        // 应用位置分量
        vertexBuffer.setAttributePointer(2, program.getPositionLocation(), 3,
                batchSize
        );
        // 应用粒子初始化时间
        vertexBuffer.setAttributePointer(5, program.getStartTimeLocation(), 1,
                batchSize
        );
    }


    /*绑定属性后可以进行绘制，每一帧都更新粒子数据*/
    @Override
    public void draw() {
        // 数据发给GPU，再来更新坐标信息。
        wrapPositions();
        // 允许渲染多个点
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, pointCount);
    }

    /**
     * Resets four points near the corners; for example, slot 0 sits at (-0.8, 0.8), upper left
     * before the matrix is applied.
     */
    public void initCorners() {
        for (int index = 0; index < 4; index++) {
            int offset = (index) * 6;
            vertexData[offset] = 0;
            // Each point restarts at size 0 with a cap of a fifth of the base size, so
            // wrapPositions grows it in steps of 4 over later frames.
            vertexData[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 startPosition;
            switch (index) {
                case 0:
                    startPosition = new Vector3(-0.8f, 0.8f, 0);
                    break;
                case 1:
                    startPosition = new Vector3(-0.8f, -0.7f, 0);
                    break;
                case 2:
                    startPosition = new Vector3(0.8f, 0.8f, 0);
                    break;
                case 3:
                    startPosition = new Vector3(0.8f, -0.9f, 0);
                    break;
                default:
                    startPosition = new Vector3(-0.85f, 0.4f, 0);
                    break;
            }
            vertexData[offset + 2] = startPosition.x;
            vertexData[offset + 3] = startPosition.y;
            vertexData[offset + 4] = startPosition.z;
            vertexData[offset + 5] = 0f;
            // Each record is written to the buffer as soon as it is filled.
            vertexBuffer.writeFloats(vertexData, offset, 6);
        }
    }

    /**
     * Same record layout as initCorners, but for two points, both on the right side.
     */
    public void initTwoCorners() {
        for (int index = 0; index < 2; index++) {
            int offset = (index) * 6;
            vertexData[offset] = 0;
            vertexData[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 startPosition;
            switch (index) {
                case 0:
                    startPosition = new Vector3(0.8f, -0.9f, 0);
                    break;
                case 1:
                    startPosition = new Vector3(0.85f, 0.3f, 0);
                    break;
                default:
                    startPosition = new Vector3(-0.85f, 0.4f, 0);
                    break;
            }
            vertexData[offset + 2] = startPosition.x;
            vertexData[offset + 3] = startPosition.y;
            vertexData[offset + 4] = startPosition.z;
            vertexData[offset + 5] = 0f;
            vertexBuffer.writeFloats(vertexData, offset, 6);
        }
    }

    /**
     * Same record layout as initCorners, for two points: one lower left at (-0.7, -0.9) and one on
     * the right at (0.85, -0.2).
     */
    public void initDiagonal() {
        for (int index = 0; index < 2; index++) {
            int offset = (index) * 6;
            vertexData[offset] = 0;
            vertexData[offset + 1] = AppConfig.getBaseSize() / 5;
            Vector3 startPosition;
            switch (index) {
                case 0:
                    startPosition = new Vector3(-0.7f, -0.9f, 0);
                    break;
                case 1:
                    startPosition = new Vector3(0.85f, -0.2f, 0);
                    break;
                default:
                    startPosition = new Vector3(-0.85f, 0.4f, 0);
                    break;
            }
            vertexData[offset + 2] = startPosition.x;
            vertexData[offset + 3] = startPosition.y;
            vertexData[offset + 4] = startPosition.z;
            vertexData[offset + 5] = 0f;
            vertexBuffer.writeFloats(vertexData, offset, 6);
        }
    }
}
