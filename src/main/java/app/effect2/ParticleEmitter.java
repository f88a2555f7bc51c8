/*
 * Keeps a fixed-capacity pool of point particles in one float array that is mirrored into a
 * VertexBuffer. updateParticles spawns one particle per call until the pool is full. After that,
 * each call ages every particle, respawning any whose life runs out and otherwise growing or
 * shrinking its point size. Each particle owns 11 consecutive floats: remaining life, initial
 * life, current size, maximum size, x, y and z position, x, y and z direction, and spawn time.
 * bindAttributes maps four of these to shader attributes.
 */
package app.effect2;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

/**
 * 粒子发射器
 */
public class ParticleEmitter extends ParticleDrawer {
    /**
     * Bytes per particle record: 11 floats of 4 bytes each, 44 in all.
     */
    protected static int vertexStride = (1 + 3 + 3 + 3 +1) * 4;

    /**
     * Scratch fields reused by updateParticles and updateParticle.
     */
    private float lifeValue;
    private float px, py, pz;

    /**
     * 构造函数
     * @param capacity 粒子数量
     */
    public ParticleEmitter(int capacity) {
        //每个粒子占11个浮点数
        vertexData = new float[capacity * 11 ];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    private void spawnParticle(int particlePointer, float currentTime,boolean reset) {
        int start = particlePointer * 11;

        // The x and y position components each fall in the range (-1, 1], and z is always 0, so
        // particles start in the plane.
        Vector3 position = new Vector3(random.nextFloat()*-2+1, random.nextFloat()*-2+1, 0);
        // Life is a whole number from 2 to 5. It is stored twice so that updateParticle can tell
        // how far the particle has aged.
        float life=random.nextInt(4)+2;
        vertexData[start] =life ;
        vertexData[start+1] =life ;
        // The maximum size is 4, 5 or 6 times the configured scale, divided by 5. The drawn size
        // starts at 0 and grows toward it.
        float size = (random.nextInt(3)+4)*AppConfig.getSizeScale()/5;
        if (reset){
            vertexData[start + 2] = 0;
        }else{
            vertexData[start + 2] = 0;
        }

        vertexData[start + 3] = size;

        vertexData[start + 4] = position.x;
        vertexData[start + 5] = position.y;
        vertexData[start + 6] = position.z;
        // Direction x and y each lie in [-0.1, 0.1), so the shader drifts the point by less than
        // 0.1 units per second on each axis.
        vertexData[start + 7] = (random.nextFloat()-0.5f)*0.2f;
        vertexData[start + 8] = (random.nextFloat()-0.5f)*0.2f;

        vertexData[start + 9] = 0;
        // Spawn time uses the same seconds clock as u_Time, so the shader's elapsed time restarts
        // at 0 for a respawned slot.
        vertexData[start + 10] = currentTime;
        vertexBuffer.writeFloats(vertexData, start, 11);
    }

    private void updateParticle(int index) {
        int start = index * 11;
        px = vertexData[start];
        py = vertexData[start + 1];
        // Each update removes 0.03 of life, so a life of 4 lasts about 133 updates.
        px -= 0.03f;
        vertexData[start] =px;
        // Near the end of life the size drops by 4 per update, clamped at 0.
        if(px<0.3){
            vertexData[start + 2] -=4;
            pz = vertexData[start + 2];
            if (pz < -0) {
                pz = 0;
            }
            vertexData[start + 2]=pz;
        }
        // While less than 0.3 of life has been used, roughly the first ten updates, the size grows
        // by 6 per update up to the maximum held in slot 3.
        if(py-px<0.3){
            vertexData[start+ 2] +=6;
            px = vertexData[start+2];
            py = vertexData[start+3];
            if (px > py) {
                px = py;
            }
            vertexData[start + 2]=px;
        }

        vertexBuffer.writeFloats(vertexData, start, 11);
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {

        // Offsets are float slots within each 11-float record and match the layout that
        // spawnParticle writes.
        vertexBuffer.setAttributePointer(2, particleProgram.getPointSizeLocation(), 1, vertexStride);

        vertexBuffer.setAttributePointer(4, particleProgram.getPositionLocation(), 3, vertexStride);

        vertexBuffer.setAttributePointer(7, particleProgram.getDirectionLocation(), 3, vertexStride);
        vertexBuffer.setAttributePointer(10, particleProgram.getStartTimeLocation(), 1, vertexStride);
    }

    public void updateParticles(float currentTime) {
        // While the pool is filling, only one particle is added per call and the existing ones are
        // not aged.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime,false);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // A slot is respawned when one more 0.03 step would take its life below 0.
                lifeValue = vertexData[i * 11] - 0.03f;
                if (lifeValue < 0) {
                    spawnParticle(i, currentTime,false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

}
