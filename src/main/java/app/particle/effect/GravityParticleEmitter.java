/*
 * Keeps a fixed pool of particles that grow in, drift, shrink out and respawn at random places.
 * Each particle is an 11-float record: remaining life, initial life, current size, size cap,
 * position, direction and birth time. Each record is copied to the vertex buffer after every
 * change. advance must run once per frame before binding and drawing. It first adds one particle
 * per call until the pool is full, then ages every particle by 0.03, resizing it or respawning it
 * when its life would go below zero.
 */
package app.particle.effect;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

/**
 * 基于GLES20的粒子发射器
 * <p>
 * 初始化发射器，申请最大容量的vertexData，然后得到VertexBuffer实现CPU与GPU数据关联
 * 然后每一帧都更新attribute变量坐标数据，设置顶点属性指针，并绘制信息
 */
public class GravityParticleEmitter extends ParticleDrawer {
    /**
     * Byte stride between records: 11 floats of 4 bytes each.
     */
    protected static int batchSize = 11 * 4;
    private float currentX;
    private float currentY;
    private float previousX;
    private float decayedX;
    private int spacing;

    /*创建一个最大容量的顶点数组*/
    public GravityParticleEmitter(int maxPartical) {
        // Sized once for the whole pool; for example, 7 particles need 77 floats.
        vertexData = new float[maxPartical * 11];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxPartical;
    }

    /*在一定的时间，和范围内随机的生成圆球*/
    private void spawnParticle(int index, float currentTime, boolean isNew) {
        // Position is uniform in (-1, 1] on x and y with z at 0. Life is 1 to 4. The size cap is 4
        // to 6 fortieths of the base size, for example 40 to 60 for a base size of 400.
        int offset = (index) * 11;
        // 随机出生位置，基于出生原点
        Vector3 startPosition = new Vector3(random.nextFloat() * -2 + 1,
                random.nextFloat() * -2 + 1, 0);
        // 粒子初始生命值
        float life = random.nextInt(4) + 1;
        vertexData[offset] = life;
        vertexData[offset + 1] = life;
        // 粒子尺寸上限
        float maxSize = (random.nextInt(3) + 4) * AppConfig.getBaseSize() / 40;
        // Every particle, new or respawned, starts at size 0 and grows from there.
        vertexData[offset + 2] = isNew ? 0 : 0;
        vertexData[offset + 3] = maxSize;
        vertexData[offset + 4] = startPosition.x;
        vertexData[offset + 5] = startPosition.y;
        vertexData[offset + 6] = startPosition.z;
        // Drift per axis lies in [-0.1, 0.1), with no drift on z; it is bound as the direction
        // attribute.
        vertexData[offset + 7] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 8] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[offset + 9] = 0;
        // The birth time is bound as the start-time attribute, so a particle's age can be measured
        // from the frame it was spawned in.
        vertexData[offset + 10] = currentTime;
        vertexBuffer.writeFloats(vertexData, offset, 11);
    }

    private void updateParticle(int index) {
        int offset = (index) * 11;
        currentX = vertexData[offset];
        previousX = vertexData[offset + 1];
        // Each call costs 0.03 life, so a life of 2 lasts about 66 calls before advance respawns
        // the particle.
        vertexData[offset] -= 0.03f;
        currentX = vertexData[offset];
        // In the last 0.3 of life, about 10 calls, the size shrinks by spacing per call, floored
        // at 0.
        if (currentX < 0.3) {
            vertexData[offset + 2] -= spacing;
            currentY = vertexData[offset + 2];
            currentY = currentY < 0 ? 0 : currentY;
            vertexData[offset + 2] = currentY;
        }
        // In the first 0.3 of life the size grows by spacing per call up to its cap; spacing 18
        // with a cap of 50 goes 0, 18, 36, 50. The two phases never overlap, because life starts
        // at 1 or more.
        if (previousX - currentX < 0.3) {
            vertexData[offset + 2] += spacing;
            currentX = vertexData[offset + 2];
            previousX = vertexData[offset + 3];
            currentX = currentX > previousX ? previousX : currentX;
            vertexData[offset + 2] = currentX;
        }
        vertexBuffer.writeFloats(vertexData, offset, 11);
    }

    /*每一帧都会将attribute绑定顶点属性指针，它实际上将缓冲区中的数据VBO传递到渲染管线*/
    @Override
    public void bindAttributes(ParticleProgram program) {
        // 应用粒子大小
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, batchSize);
        // 应用位置分量
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, batchSize);
        // 应用方向向量速度
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, batchSize);
        // 应用粒子初始化时间
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, batchSize);
    }

    /*每一次都更新感兴趣的数据位置，并且重新写入vertextData数组并重新绑定VBO*/
    public void advance(float currentTime) {
        // Recomputed on every call from the screen's shorter side; for example, 1080 by 1920 gives
        // 18.
        spacing = Math.min(AppConfig.screenWidth, AppConfig.screenHeight) / 60;
        // While the pool is filling, only the new particle is written, and existing ones are not
        // aged until the pool is full.
        if (vertexCount < capacity) {
            // 每帧只生成一个新粒子，直到达到容量
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            // 更新每一个点的生命值。
            for (int i = 0; i < capacity; i++) {
                // Respawn when this call would take life below zero; the record is reused in place
                // with a fresh birth time.
                decayedX = vertexData[(i) * 11] - 0.03f;
                if (decayedX < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }
}
