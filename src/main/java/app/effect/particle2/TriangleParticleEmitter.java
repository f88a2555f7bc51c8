/*
 * Supplies three point particles near the top of the view that grow in size on every draw until
 * each reaches its own target size. Each particle takes 7 floats in vertexData: current size,
 * target size, x, y, z, start time and particle index. update writes all three particles into the
 * vertex buffer with size 0. Each draw first advances the sizes and then draws three GL_POINTS.
 * bindAttributes maps those float offsets onto the program's attribute locations.
 */
package app.effect.particle2;

import config.AppConfig;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import java.util.HashMap;

/**
 * 绘制三个粒子点的发射器
 */
public class TriangleParticleEmitter extends ParticleDrawer {
    /**
     * 7 floats of 4 bytes each give 28 bytes from one particle's data to the next.
     */
    protected static int stride = (3 + 1+ 1+1+1) * 4;
    // 峰高
    private float peakHeight;

    // 峰宽
    private float peakWidth;

    private HashMap<Integer, Float> targetHeights;
    public TriangleParticleEmitter() {
        // 3 particles × 7 floats = 21 floats.
        vertexData = new float[(3 + 1 + 1 + 1 + 1) * 3];
        vertexBuffer = new VertexBuffer(vertexData);
        targetHeights = new HashMap<>();
    }

    @Override
    public void update() {
        for(int i=0;i<3;i++){
            vertexData[i*7]=0;
            // Every size starts at 0; the outer points target a fifth of the base size, and the
            // centre point targets base/2.5, twice as large.
            vertexData[i*7+1]=AppConfig.getBaseSize()/5;
            Vector3 position;
            switch (i){
                case 0:
                    position = new Vector3(-0.5f, 0.9f, 0.0f);
                    break;
                case 1:
                    position = new Vector3(0f, 0.8f, 0.0f);
                    vertexData[i*7+1]=AppConfig.getBaseSize()/2.5f;
                    break;
                case 2:
                    position = new Vector3(0.5f, 0.9f, 0.0f);
                    vertexData[i*7+1]=AppConfig.getBaseSize()/5;
                    break;
                default:
                    position = new Vector3(-0.85f, 0.4f, 0.0f);
                    break;
            }
            vertexData[i*7+2]=position.x;
            vertexData[i*7+3]=position.y;
            vertexData[i*7+4]=position.z;
            // Start time is 0, so in the shader the elapsed time equals u_Time.
            vertexData[i*7+5]=0;
            // The index, 0 to 2, lets a shader tell the three particles apart.
            vertexData[i*7+6]=i;
           // Only this particle's 7 floats, starting at i*7, are copied to the GPU buffer.
           vertexBuffer.writeFloats(vertexData,i*7,7);
        }
    }

    private void advanceParticles() {
        for(int i=0;i<3;i++) {
            // The size grows by 4 per draw and is clamped at the target; a target of 20 gives 4,
            // 8, 12, 16, 20 over five draws, after which the condition fails and the buffer is no
            // longer rewritten.
            if (vertexData[i * 7] < vertexData[i * 7 + 1]) {

                peakHeight = vertexData[i * 7] + 4f;
                peakWidth = vertexData[i * 7+1];
                if (peakHeight > peakWidth) {
                    peakHeight = peakWidth;
                }
                vertexData[i*7] = peakHeight;

                vertexBuffer.writeFloats(vertexData, i * 7, 7);
            }
            if (i>2&&vertexData[i*7+3] < targetHeights.get(i)) {
                vertexData[i*7+3] += 0.05f;
                vertexBuffer.writeFloats(vertexData, i * 7, 7);
            }
        }
    }

    @Override
    public void draw() {
        advanceParticles();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 3);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // Offsets are in floats within each 28-byte record: size at 0, position at 2 (3
        // components), start time at 5, index at 6. The target size at offset 1 is read only on
        // the CPU and is never bound.
        vertexBuffer.setAttributePointer(
                0,
                program.getPointSizeLocation(),
                1,
                stride);

        vertexBuffer.setAttributePointer(
                2,
                program.getPositionLocation(),
                3,
                stride);
        vertexBuffer.setAttributePointer(
                5,
                program.getStartTimeLocation(),
                1,
                stride);
        vertexBuffer.setAttributePointer(
                6,
                program.getParticleLocation(),
                1,
                stride);
    }
}
