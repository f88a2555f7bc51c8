/*
 * Keeps a fixed pool of point-sprite particles in one float array, twelve floats per particle, and
 * mirrors each changed record into a vertex buffer. update adds one particle per call until the
 * pool is full. After that it ages every particle, respawning any whose life would drop below zero
 * and otherwise raising its point size early in life and lowering it near the end. bindAttributes
 * then points the shader attributes at each record's GPU-facing slots.
 */
package theme;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import config.AppConfig;

public class ParticleSystem extends ParticleDrawer {
    /**
     * Byte stride of one record: twelve 4-byte floats, 48 bytes.
     */
    protected static int stride = 4 * 12;
    private float previousX;
    private float currentX;
    private float depthDelta;
    private float tempX;
    private int fallSpeed;

    public ParticleSystem(int capacity) {
        this.vertexData = new float[capacity * 12];
        this.vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
    }

    //每个粒子12个float：生命值(0,1)、点大小(2)、最大点大小(3)、位置(4-6)、方向(7-9)、开始时间(10)、图片索引(11)
    private void spawnParticle(int index, float startTime, boolean isFirst) {
        // With a base size of 400, life is 1 to 4 and the maximum size is (4..6)*400/40, so 40 to
        // 60, or 30 to 50 when image index 2 re-rolls it; only the base size is cast, so the rest
        // is integer arithmetic.
        int start = index * 12;
        float positionX = (random.nextFloat() * -2.0F + 1.0F);
        float positionY = (random.nextFloat() * -2.0F + 1.0F);
        Vector3 position = new Vector3(positionX, positionY, 0.0F);
        float lifetime = (random.nextInt(4) + 1);
        vertexData[start] = lifetime;
        vertexData[start + 1] = lifetime;
        int maxSize = (random.nextInt(3) + 4) * (int) AppConfig.getBaseSize() / 40;
        if (isFirst) {
            vertexData[start + 2] = 0;
            vertexData[start + 3] = maxSize;
        } else {
            vertexData[start + 2] = 0;
            vertexData[start + 3] = maxSize;
        }
        vertexData[start + 3 + 1] = position.x;
        vertexData[start + 3 + 2] = position.y;
        vertexData[start + 3 + 3] = position.z;
        vertexData[start + 4 + 3] = (random.nextFloat() - 0.5F) * 0.2F;
        vertexData[start + 5 + 3] = (random.nextFloat() - 0.5F) * 0.2F;
        vertexData[start + 6 + 3] = 0;
        vertexData[start + 7 + 3] = startTime;

        int imageIndex = random.nextInt(3);
        vertexData[start + 8 + 3] = imageIndex;

        if (imageIndex == 2) {
            maxSize = (random.nextInt(3) + 3) * (int) AppConfig.getBaseSize() / 40;
            vertexData[start + 3] = maxSize;
        }
        vertexBuffer.writeFloats(vertexData, start, 12);
    }

    private void updateParticle(int index) {
        int start = index * 12;
        // Slot 0 is remaining life and slot 1 the life the particle spawned with; these fields are
        // scratch, and the second block reuses them for current and maximum size.
        currentX = vertexData[start];
        previousX = vertexData[start + 1];
        vertexData[start] = currentX - 0.03F;
        currentX = vertexData[start];
        // Near death (remaining life under 0.3), size drops by fallSpeed per update, clamped at 0.
        if (currentX < 0.3) {
            depthDelta = vertexData[start + 2] - fallSpeed;
            if (depthDelta < 0) {
                depthDelta = 0;
            }
            vertexData[start + 2] = depthDelta;
        }
        // While under 0.3 of life is used, about the first ten updates at 0.03 each, size grows by
        // fallSpeed up to slot 3; since life is at least 1, this never overlaps the shrink phase.
        if (previousX - currentX < 0.3) {
            currentX = vertexData[start + 2] + fallSpeed;
            previousX = vertexData[start + 3];
            if (currentX > previousX) {
                currentX = previousX;
            }
            vertexData[start + 2] = currentX;
        }
        vertexBuffer.writeFloats(vertexData, start, 12);
    }

    /**
     * 设置动画
     */
    public void update(float startTime) {
        // Integer size step per update, e.g. base size 600 gives 10.
        fallSpeed = (int) AppConfig.getBaseSize() / 60;
        // While filling, existing particles are not aged, only one new one is added per call.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, startTime, true);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // A particle whose next life value would go negative is respawned at the current
                // time instead of aged.
                tempX = vertexData[(i * 12)] - 0.03F;
                if (tempX < 0) {
                    spawnParticle(i, startTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }

    public void bindAttributes(ParticleProgram program, int particleLocation) {
        // The first argument matches the float slot in the spawn layout; slots 0, 1 and 3 stay
        // CPU-side bookkeeping and are not bound.
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, stride);
        //设置图片id
        vertexBuffer.setAttributePointer(11, particleLocation, 1, stride);
    }
}
