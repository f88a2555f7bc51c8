/*
 * Point-sprite emitter for eight particles, stored in one interleaved float array that is mirrored
 * into a vertex buffer. initParticles writes each particle's size, position, texture index and
 * alpha for a given direction and resets the frame counter. draw counts frames; once the count
 * passes the setDuration delay, it moves each particle's y and fades alpha, then draws eight
 * points. The limits and steps maps, keyed 0 to 7, link initParticles to updateParticles.
 */
package app.theme.particle7;

import android.opengl.GLES20;

import config.AppConfig;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

public class ParticleSpreadEmitter extends ParticleDrawer {
    // 每个particle有六个数，point Size，XYZ坐标，纹理索引，alpha
    protected static int vertexStride = 6 * Float.BYTES;
    /**
     * A delay counted in frames rather than milliseconds; setDuration does the conversion.
     */
    private int duration ;
    private int frameCount;
    private HashMap<Integer,Float> limits;
    private HashMap<Integer , Float> steps;

    public ParticleSpreadEmitter(){
        super();
        // Eight particles of six floats each give 48 entries; particle n occupies indexes 6n to
        // 6n+5.
        vertexData = new float[6 * 8];
        vertexBuffer = new VertexBuffer(vertexData);
        duration = 0;
        frameCount = 0;
        limits = new HashMap<>();
        steps = new HashMap<>();
    }
    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // Start offsets 0, 1, 4 and 5 with counts 1, 3, 1 and 1 cover all six floats of the
        // 24-byte stride, matching the layout written in initParticles.
        vertexBuffer.setAttributePointer(
                /*起始offset*/ 0 ,particleProgram.getPointSizeLocation(),
                /*数据数目*/ 1 ,vertexStride
        );
        vertexBuffer.setAttributePointer(
                /*起始offset*/ 1 , particleProgram.getPositionLocation(),
                /*数据数目*/ 3 ,vertexStride
        );
        vertexBuffer.setAttributePointer(
                /*起始offset*/ 4 , particleProgram.getParticleLocation(),
                /*数据数目*/ 1 ,vertexStride
        );
        vertexBuffer.setAttributePointer(
                /*起始offset*/ 5 , particleProgram.getAlphaLocation(),
                /*数据数目*/ 1 ,vertexStride
        );
    }

    @Override
    public void draw() {
        // The counter keeps rising during the delay, so the fade in updateParticles, which starts
        // after frame 65, counts those waiting frames too.
        ++frameCount ;
        if(frameCount > duration){
            //更新粒子至下一帧状态
            updateParticles();
            //绘制下一帧
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0 ,8);
        }

    }

    private void updateParticles(){
        // Until initParticles fills the maps nothing moves, though draw still issues the point
        // draw.
        if(ListUtils.isEmpty(limits)){
            return;
        }
        // A particle moves only while |y| is within |limit|, and the check comes before the step,
        // so it can overshoot by one step. For particle 0 with direction 1, y starts at -1.0 and
        // rises by 0.04 a frame, passing 1.0 after about 50 frames and then stopping.
        for(int particleCount = 0 ; particleCount < 8 ; ++particleCount){
            //根据速度更新坐标值
            int offset = particleCount * 6;
            //在限定范围内按步长移动y坐标
            if(Math.abs(vertexData[offset + 2])
                    <= Math.abs(limits.get(particleCount))){
                vertexData[offset + 2] += steps.get(particleCount);
                vertexBuffer.writeFloats(vertexData ,offset ,6);
            }
            // Alpha drops by 0.1 a frame and is clamped at 0, so from 1 it reaches 0 about ten
            // frames after frame 65.
            if(frameCount > 65){
                //设置alpha值，数字衰减
                vertexData[offset + 5] =
                        vertexData[offset + 5] - 0.1f < 0 ? 0 : vertexData[offset + 5] - 0.1f;
                vertexBuffer.writeFloats(vertexData ,offset ,6);
            }
        }

    }

    public void initParticles(float direction) {
        frameCount = 0;
        for(int particleCount = 0 ; particleCount < 8 ; ++particleCount){
            Vector3 vector ;
            int offset = particleCount * 6;
            // This base/5 size is replaced in every case of the switch below.
            vertexData[offset] = AppConfig.getBaseSize() / 5;
            // Each start y has the opposite sign of its limit, and each step has the same sign as
            // the limit, so every particle crosses the origin toward its limit. A direction of -1
            // flips all three values together.
            switch (particleCount){
                case 0:{
                    vector = new Vector3( 0, -1.00f * direction, 0);
                    limits.put(particleCount ,direction * 1.00f);
                    steps.put(particleCount , 2.00f * direction / 50);
                    vertexData[offset] = AppConfig.getBaseSize() / 2.5f;
                    break;
                }
                case 1:{
                    vector = new Vector3( 0, -1.05f * direction, 0);
                    vertexData[offset] = AppConfig.getBaseSize() / 4;
                    limits.put(particleCount ,1.05f * direction);
                    steps.put(particleCount , 2.10f * direction / 50);
                    break;
                }
                case 2:{
                    vector = new Vector3( 0, -0.20f * direction, 0);
                    vertexData[offset] = AppConfig.getBaseSize() / 8;
                    limits.put(particleCount ,0.20f * direction);
                    steps.put(particleCount , 0.40f * direction / 50);
                    break;
                }
                case 3:{
                    vector = new Vector3( 0,  0.20f * direction, 0);
                    vertexData[offset] = AppConfig.getBaseSize() / 10;
                    limits.put(particleCount ,-0.20f * direction);
                    steps.put(particleCount , -0.40f * direction / 50);
                    break;
                }
                case 4:{
                    vector = new Vector3( 0,  0.5f * direction, 0);
                    limits.put(particleCount ,-0.70f * direction);
                    steps.put(particleCount , -1.20f * direction / 50);
                    vertexData[offset] = AppConfig.getBaseSize() / 3;
                    break;
                }
                case 5:{
                    vector = new Vector3( 0,  0.6f * direction, 0);
                    limits.put(particleCount ,-0.90f * direction);
                    steps.put(particleCount , -1.50f * direction / 50);
                    vertexData[offset] = AppConfig.getBaseSize() / 7;
                    break;
                }
                case 6:{
                    vector = new Vector3( 0,  0.7f * direction, 0);
                    vertexData[offset] = AppConfig.getBaseSize() / 2.2f;
                    limits.put(particleCount ,-1.00f * direction);
                    steps.put(particleCount , -1.70f * direction / 50);
                    break;
                }
                case 7:{
                    vector = new Vector3( 0,  0.9f * direction, 0);
                    vertexData[offset] = AppConfig.getBaseSize() / 1.5f;
                    limits.put(particleCount ,-1.20f * direction);
                    steps.put(particleCount , -2.10f * direction / 50);
                    break;
                }
                default:
                    vector = new Vector3( 0 , 0 , 0 );
                    break;
            }
            vertexData[offset + 1] = vector.x;
            vertexData[offset + 2] = vector.y;
            vertexData[offset + 3] = vector.z;
            // The particle index itself is stored as the texture index, and alpha starts at 1.
            vertexData[offset + 4] = particleCount ;
            vertexData[offset + 5] = 1;
            vertexBuffer.writeFloats(vertexData , offset  , 6);
        }
    }

    public void setDuration(long duration) {
        // Milliseconds times FRAME_RATE over 1000, computed in long before the int cast; 1000 ms
        // at a frame rate of 30 gives 30 frames.
        this.duration = (int)(duration * AppConfig.FRAME_RATE / 1000);
    }
}
