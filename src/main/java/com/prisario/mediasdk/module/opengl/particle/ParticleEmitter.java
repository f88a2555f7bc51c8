/*
 * Simulates a pool of point particles whose state lives in 8-float records (x, y, z, size, alpha,
 * type, progress, life) inside the inherited vertexData and vertexBuffer. Each updateParticles
 * call may spawn one more record, or all of them. It then advances every spawned record by 0.04,
 * changing its size or alpha and writing it back to the buffer, and restarts a record once its
 * life runs out. Particles spawn near the edges of the [-1, 1] square, kept apart from earlier
 * spawns by a spacing that shrinks when space is tight. setFixedLife switches between a
 * random-life fade-in, grow, fade-out cycle and a fixed-life grow-then-fade cycle.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.LogUtils;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ParticleEmitter extends ParticleDrawer {
    /**
     * 32 equals the 8 floats of each record times 4 bytes.
     */
    protected static int pointSize = 32;

    /**
     * Holds the chosen spawn point of each particle, indexed like the records, for the spacing
     * check.
     */
    private List<float[]> positions;

    /**
     * Per-particle scratch value in updateParticles; it carries nothing between particles.
     */
    private float progress;
    private float fadeStep = 0.1f;
    private boolean spawnAll;
    /**
     * Lower bound of the random size factor, so unfixed sizes range from one third of full size up
     * to full size.
     */
    private float sizeRatio = 0.33333334f;
    private Float fixedLife = null;
    private boolean constantSize;
    private float speed;

    int typeCount;
    private int particleCount;

    public ParticleEmitter(int typeCount, int count, float speed) {
        // Half of the given speed is added to a record's size on each growing step.
        this.speed = speed / 2;
        this.typeCount = typeCount;
        particleCount = count;
        vertexData = new float[8 * count];
        vertexBuffer = new VertexBuffer(vertexData);
        positions = new ArrayList<>();
    }

    /**
     * Only the first size stored points are compared, so particle 0 is always free. A point is
     * blocked only when both |dx| and |dy| are under bound.
     */
    private boolean isPositionFree(float[] rawPosition, int size, float bound) {
        for (int i = 0; i < size; i += 1) {
            if (Math.abs((positions.get(i))[0] - rawPosition[0]) < bound && Math
                    .abs((positions.get(i))[1] - rawPosition[1]) < bound) {
                return false;
            }
        }
        return true;
    }

    private float[] generatePosition(int point) {
        float[] position = new float[2];
        position[0] = randomCoordinate();
        position[1] = randomCoordinate();
        // Each failed round of 8 retries halves the spacing (0.3, 0.15, 0.075, ...), so crowded
        // pools still find a spot.
        float bound = 0.3f;
        while (!isPositionFree(position, point, bound)) {
            for (int i = 0; i < 8; i += 1) {
                position[0] = randomCoordinate();
                position[1] = randomCoordinate();
                if (isPositionFree(position, point, bound)) {
                    storePosition(point, position);
                    return position;
                }
            }
            bound /= 2;
        }
        storePosition(point, position);
        return position;
    }

    /** A particle that is placed again replaces its earlier point; a new one is added. */
    private void storePosition(int point, float[] position) {
        // add(point, ...) needs point to equal the list size. Spawning in vertexCount order keeps
        // it so.
        if (point < positions.size()) {
            positions.set(point, position);
        } else {
            positions.add(point, position);
        }
    }

    // Random value near one of the edges: [0.3, 1] or [-1, -0.3]
    private float randomCoordinate() {
        // Each branch has a 50% chance: 1 - [0, 0.7) gives (0.3, 1], and [0, 0.7) - 1 gives [-1,
        // -0.3).
        return random.nextInt(100) < 50 ? 1.0f - random.nextFloat() * 0.7f : random.nextFloat() * 0.7f - 1.0f;
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        // The offsets 0, 3, 4 and 5 match the position, size, alpha and type fields written in
        // initParticle.
        vertexBuffer.setAttributePointer(0, program.getPositionLocation(), 3, pointSize);
        vertexBuffer.setAttributePointer(3, program.getPointSizeLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(4, program.getAlphaLocation(), 1, pointSize);
        vertexBuffer.setAttributePointer(5, program.getParticleLocation(), 1, pointSize);
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
    }

    public void updateSpawn() {
        // Spawn-all fills every remaining record in one call; otherwise a record spawns with
        // 1-in-10 odds per call, or 1-in-6 with a fixed life.
        if (spawnAll) {
            for (; vertexCount < particleCount; vertexCount += 1) {
                initParticle(vertexCount);
            }
            return;
        }
        if (fixedLife == null) {
            if (vertexCount < particleCount && (random.nextInt(10)) < 1) {
                initParticle(vertexCount);
                vertexCount++;
            }
        } else if (vertexCount < particleCount && (random.nextInt(6)) < 1) {
            initParticle(vertexCount);
            vertexCount++;
        }
    }

    float[] position;

    public void initParticle(int index) {
        int offset = index * 8;
        position = generatePosition(index);
        //位置随机，高度一样
        vertexData[offset] = position[0];
        vertexData[offset + 1] = position[1];
        vertexData[offset + 2] = 0;
        //大小随机
        if (constantSize) {
            // A constant size is the full size; a random size is sizeFactor in [1/3, 1) times that
            // value.
            vertexData[offset + 3] = AppConfig.getSizeScale() * 3 / 40;
        } else {
            float sizeFactor = sizeRatio + (1 - sizeRatio) * random.nextFloat();
            vertexData[offset + 3] = sizeFactor * 3.0f * AppConfig.getSizeScale() / 40.0f;
        }
        //透明度
        vertexData[offset + 4] = fixedLife == null ? 0 : 1;
        //num
        vertexData[offset + 5] = (float) (random.nextInt(typeCount * 10) / 10);
        //初始进度
        vertexData[offset + 6] = 0;
        //cycle
        if (fixedLife == null) {
            // nextInt(3) is 0, 1 or 2, so the life is 1.5, 2.5 or 3.5.
            float life = 1.5f + random.nextInt(3);
            LogUtils.debug(this.getClass().getSimpleName(), "random life: " + life);
            vertexData[offset + 7] = life;
        } else {
            vertexData[offset + 7] = fixedLife;
        }
        vertexBuffer.writeFloats(vertexData, offset, 8);
    }

    public void setSpawnAll(boolean isSpawnAll) {
        spawnAll = isSpawnAll;
    }

    /**
     * This clears spawn-all, so setSpawnAll(true) has to come after it.
     */
    public void setFixedLife(Float life) {
        fixedLife = life;
        spawnAll = false;
    }

    public void setConstantSize(boolean isConstant) {
        constantSize = isConstant;
    }

    void updateParticles() {
        updateSpawn();
        for (int i = 0; i < vertexCount; i += 1) {
            int offset = i * 8;
            // This checks the advanced progress before storing it. A record past its life is
            // re-initialised with progress 0 and skips the rest of the step.
            progress = vertexData[offset + 6] + 0.04f;
            if (progress > vertexData[offset + 7]) {
                //超过一个周期
                initParticle(i);
                continue;
            }
            //进度叠加
            vertexData[offset + 6] = vertexData[offset + 6] + 0.04f;
            progress = vertexData[offset + 6];
            if (fixedLife == null) {
                // For life 1.5: alpha climbs by 0.1 per step (clamped to 1) until progress 0.6,
                // the size grows until 1.0, then alpha drops by 0.15 per step to 0 over the last
                // 0.5.
                if (progress < 0.6) {
                    vertexData[offset + 4] += fadeStep;
                    vertexData[offset + 4] = vertexData[offset + 4] > 1 ? 1 : vertexData[offset + 4];
                    vertexBuffer.writeFloats(vertexData, offset, 8);
                } else {
                    if (progress <= vertexData[offset + 7] - 0.5) {
                        vertexData[offset + 3] += speed;
                        vertexBuffer.writeFloats(vertexData, offset, 8);
                    } else if (progress + 0.5f > vertexData[offset + 7]) {
                        vertexData[offset + 4] -= fadeStep * 1.5f;
                        vertexData[offset + 4] = vertexData[offset + 4] < 0 ? 0 : vertexData[offset + 4];
                        vertexBuffer.writeFloats(vertexData, offset, 8);
                    }
                }
            } else {
                // For fixedLife 3, the size grows for the first 2.0 of progress (about 50 steps),
                // then alpha falls by 0.15 per step, clamped at 0.
                if (progress < 0.666f * fixedLife) {
                    vertexData[offset + 3] += speed;
                    vertexBuffer.writeFloats(vertexData, offset, 8);
                } else {
                    vertexData[offset + 4] -= fadeStep * 1.5f;
                    vertexData[offset + 4] = vertexData[offset + 4] < 0 ? 0 : vertexData[offset + 4];
                    vertexBuffer.writeFloats(vertexData, offset, 8);
                }
            }
        }
    }

    /** Sets the position fields (x, y, z) of the particle record that starts at offset. */
    public interface ParticleInitializer {
        void initParticle(float[] particle, int offset);
    }
}
