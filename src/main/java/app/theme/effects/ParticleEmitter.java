/*
 * Simulates a fixed pool of point-sprite particles in one float array, 12 floats per particle, and
 * copies each record into a VertexBuffer. update adds one new particle per call until the pool
 * reaches capacity. After that, each call ages every particle: it respawns the particle at a
 * random spot once its remaining life would fall below zero, and otherwise grows or shrinks its
 * point size. bindAttributes points the shader attributes at slots inside each record. update sets
 * driftStep, which updateParticle reads, so sizes change only through update.
 */
package app.theme.effects;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class ParticleEmitter extends ParticleDrawer {


    /**
     * Scratch fields that updateParticle reuses for life and size values within one call; no other
     * method reads them.
     */
    private float posX;
    private float limitX;
    private float offsetY;
    /**
     * Byte stride of one record, 12 floats of 4 bytes each, matching the 12-float layout that
     * every index computation here uses.
     */
    protected static int attributeStride = 48;

    private int driftStep; // 点大小每帧的变化步长


    /**
     * Used only in update to test whether a particle should respawn; it is not written back,
     * because updateParticle applies the decrement itself.
     */
    private float fadeValue; // 下一帧的寿命值



    /**
     * Allocates room for capacity records up front; vertexCount is not set here, and update uses
     * it to fill the pool one slot per call.
     */
    public ParticleEmitter(int capacity) {
        vertexData = new float[12 * capacity];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    /**
     * 初始化/重生成粒子
     */
    private void spawnParticle(int index, float elapsedTime, boolean initial) {
        // Record layout: 0 remaining life, 1 initial life, 2 current size, 3 size cap, 4-6
        // position, 7-9 direction, 10 start time, 11 flag; start walks through it by
        // post-increment.
        int start = index * 12;
        // nextFloat() is in [0,1), so x and y land in (-1, 1] and z is 0.
        Vector3 center = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0f);
        // 随机寿命：第 0 位逐帧递减，第 1 位保存初值
        float life = random.nextInt(4) + 1f;
        // nextInt(4) yields 0 to 3, so life is 1 to 4; at 0.03 per update a life of 1 lasts about
        // 34 updates before respawning.
        vertexData[start++] = life;
        vertexData[start++] = life;

        // 初始点大小为 0
        float initialSize = initial ? 0.0f : 0.0f;
        // Both branches give 0, so new and respawned particles start invisible and grow in through
        // updateParticle.
        vertexData[start++] = initialSize;
        // 点大小上限
        float maxSize = (float) (((int) AppConfig.getBaseSize()) / 40);
        // Integer division happens before the cast, so a base size of 1080 gives a cap of 27, and
        // any base size under 40 gives 0.
        vertexData[start++] = maxSize;
        // 位置
        vertexData[start++] = center.x;
        vertexData[start++] = center.y;
        vertexData[start++] = center.z;
        // 速度：x、y 方向随机漂移
        vertexData[start++] = (random.nextFloat() - 0.5f) * 0.2f; // 速度范围：[-0.1, 0.1]，产生左右飘动
        vertexData[start++] = (random.nextFloat() - 0.5f) * 0.2f;   // 速度范围：[-0.1, 0.1]，产生上下飘动
        // A zero z-direction keeps particles in the z = 0 plane as the shader moves them along
        // this vector.
        vertexData[start++] = 0f;
        // 粒子起始时间
        vertexData[start++] = elapsedTime;

        // 更新顶点缓冲
        vertexBuffer.writeFloats(vertexData, index * 12, 12);
        // 粒子标记，下次更新缓冲时才写入
        vertexData[start] = random.nextInt(1) * 1f;
    }


    /**
     * While the pool is filling, only the newest particle is spawned and none are aged, so with
     * capacity 7 every size stays 0 until the eighth call.
     */
    public void update(float currentTime) {
        // 生成新粒子，或重生/更新已有粒子
        int stepSize = ((int) AppConfig.getBaseSize()) / 60;
        driftStep = stepSize;
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                int base = i * 12;
                // This is only a test: a particle at 0.02 gives -0.01 and is respawned with its
                // start time reset to currentTime.
                fadeValue = vertexData[base] - 0.03f; // 每次减小的步长
                if (fadeValue < 0) {
                    // 寿命结束，重新生成粒子
                    spawnParticle(i, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    /**
     * 更新粒子状态：寿命递减，刚生成时放大点大小，寿命将尽时缩小点大小
     */
    private void updateParticle(int index) {
        // Shrinking and growing are separate checks on the new remaining life. A particle shrinks
        // once under 0.3 is left, and grows while under 0.3 has elapsed since spawn, about the
        // first ten updates. Since initial life is at least 1, both cannot hold in the same call.
        int base = index * 12;
        posX = vertexData[base];
        limitX = vertexData[base + 1];
        float nextValue = posX - 0.03f; // 每次减小的步长
        vertexData[base] = nextValue;
        posX = nextValue;

        // 寿命将尽：缩小点大小，不低于 0
        if (posX < 0.3) {
            // For example, size 27 with a step of 18 becomes 9, then 0, and stays at 0 until
            // respawn.
            offsetY = (vertexData[base + 2] - driftStep);
            offsetY = offsetY < 0f ? 0f : offsetY;
            vertexData[base + 2] = offsetY;
        }

        // 刚生成：放大点大小，不超过上限
        if (limitX - posX < 0.3) {
            // posX is reused here to hold the grown size, capped by slot 3; for example, 0 + 18
            // gives 18, then 36 is capped to 27.
            posX = (vertexData[base + 2] + driftStep);
            limitX = vertexData[base + 3];
            posX = (posX > limitX ? limitX : posX);
            vertexData[base + 2] = posX;
        }

        // 更新顶点缓冲
        vertexBuffer.writeFloats(vertexData, base, 12);
    }

    /**
     * Offsets are float positions inside the 12-float record: size at 2, position at 4, direction
     * at 7, start time at 10 and the caller's attribute at 11. Slots 0, 1 and 3 are not bound, so
     * life and the size cap stay on the CPU.
     */
    public void bindAttributes(ParticleProgram program, int attribute) {
        //绑定A_SIZE的值
        vertexBuffer.setAttributePointer(
                2,
                program.getPointSizeLocation(),
                1,
                attributeStride);

        //绑定A_POSITION的值
        vertexBuffer.setAttributePointer(
                4,
                program.getPositionLocation(),
                3,
                attributeStride);

        // Slots 7-9 feed a_DirectionVector, which the vertex shader scales by the particle's
        // elapsed time.
        vertexBuffer.setAttributePointer(
                7,
                program.getDirectionLocation(),
                3,
                attributeStride);

        // Slot 10 feeds the spawn time that the shader subtracts from u_Time.
        vertexBuffer.setAttributePointer(
                10,
                program.getStartTimeLocation(),
                1,
                attributeStride);

        // Slot 11 goes to the attribute location the caller passes; the renderer passes the
        // a_Paticle location.
        vertexBuffer.setAttributePointer(
                11,
                attribute,
                1,
                attributeStride);
    }
}
