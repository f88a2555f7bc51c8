/*
 * Keeps 14 floats per particle for a pool of drifting colored points, which ParticleScene creates
 * with 10 slots. Each update(currentTime) adds one particle until capacity is full. After that it
 * ages every slot by 0.03, respawning slots that expire and otherwise growing the point size early
 * in life and shrinking it near the end. Every changed record is copied into vertexBuffer, and
 * bindAttributes tells the program where size, position, direction, color and start time sit
 * within a record.
 */
package particle.cover;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class TrailEmitter extends ParticleDrawer {

    /**
     * One record is 14 floats of 4 bytes each.
     */
    protected static int attributeStride = 56;
    /**
     * Scratch values used by update and updateParticle; they carry no state between calls.
     */
    private float currentLife;
    private float previousLife;
    private float tempY;
    private float previousY;

    public TrailEmitter(int maxParticleCount) {
        // Record layout: 0 remaining life, 1 starting life, 2 current size, 3 maximum size, 4-6
        // position, 7-9 direction, 10-12 color, 13 start time.
        vertexData = new float[maxParticleCount * 14];
        vertexBuffer = new VertexBuffer(vertexData);

        this.capacity = maxParticleCount;
    }

    private void spawnParticle(int start, float currentTime, boolean ignoreLife) {
        int offset = 0;


        // x and y each lie in (-1, 1]; z is 0.
        Vector3 position = new Vector3(random.nextFloat() * -2.0f + 1.0f, random.nextFloat() * -2.0f + 1.0f, 0);

        //life     1-4
        float life = 1 + random.nextInt(4);
        // Stored twice so updateParticle can measure age as starting life minus remaining life.
        vertexData[start + offset++] = life;
        vertexData[start + offset++] = life;

        //point size, grows up to the maximum
        float maxSize = (4 + random.nextInt(3)) * AppConfig.getBaseSize() / 70;
        // The multiplier is 4-6 over 70, so a base size of 700 gives 40, 50 or 60. ignoreLife true
        // starts at full size; false starts at 0 so the size grows in.
        vertexData[start + offset++] = ignoreLife ? maxSize : 0;
        vertexData[start + offset++] = maxSize;


        vertexData[start + offset++] = position.x;
        vertexData[start + offset++] = position.y;
        vertexData[start + offset++] = position.z;


        // Drift per axis lies in [-0.1, 0.1); ParticleScene's shader adds this vector times
        // elapsed seconds to the position.
        vertexData[start + offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start + offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start + offset++] = 0;


        float[] colors = randomColor();
        vertexData[start + offset++] = colors[0];
        vertexData[start + offset++] = colors[1];
        vertexData[start + offset++] = colors[2];

        //starttime   in GLES
        vertexData[start + offset++] = currentTime;

        // Copies only this particle's 14 floats into vertexBuffer, at the same index.
        vertexBuffer.writeFloats(vertexData, start, 14);
    }

    /**
     * Picks one of four fixed colors with a 25% chance each, from a 0-99 draw split into bands of
     * 25.
     */
    private float[] randomColor() {
        int i = random.nextInt(100);
        float[] colors = new float[3];

        if (i < 25) {
            colors[0] = 255 / 255f;
            colors[1] = 73 / 255f;
            colors[2] = 2 / 255f;
        } else if (i < 50) {

            colors[0] = 79 / 255f;
            colors[1] = 189 / 255f;
            colors[2] = 255 / 255f;
        } else if (i < 75) {
            colors[0] = 104 / 255f;
            colors[1] = 237 / 255f;
            colors[2] = 212 / 255f;
        } else {
            colors[0] = 255 / 255f;
            colors[1] = 219 / 255f;
            colors[2] = 77 / 255f;
        }

        return colors;
    }

    /**
     * Ages slot i by 0.03 and adjusts its size at offset 2. Below 0.3 remaining life, size drops
     * by 4 per call, floored at 0. While the particle is less than 0.3 into its life, size rises
     * by 6 per call, capped at offset 3. That is about the first 10 calls, enough to take size 0
     * up to 60.
     */
    private void updateParticle(int i) {
        int start = i * 14;
        int offset = start;


        previousLife = vertexData[offset];
        previousY = vertexData[offset + 1];

        vertexData[offset] -= 0.03f;


        previousLife = vertexData[start];
        if (previousLife < 0.3) {
            tempY = vertexData[start + 2] - 4f;
            if (tempY < 0) {
                tempY = 0;
            }
            vertexData[start + 2] = tempY;
        }
        if (previousY - previousLife < 0.3) {
            previousLife = vertexData[start + 2] + 6f;
            previousY = vertexData[start + 3];
            if (previousLife > previousY) {
                previousLife = previousY;
            }
            vertexData[start + 2] = previousLife;
        }

        //write buffer
        vertexBuffer.writeFloats(vertexData, start, 14);
    }

    @Override
    public void bindAttributes(ParticleProgram program) {
        int dataOffset = 0;
        // Offsets match spawnParticle's layout. Fields 0, 1 and 3 are not passed to the shader.
        vertexBuffer.setAttributePointer(dataOffset + 2, program.getPointSizeLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 4, program.getPositionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 7, program.getDirectionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 10, program.getColorLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 13, program.getStartTimeLocation(), 1, attributeStride);

    }

    public void update(float currentTime) {
        // spawn one new particle per frame until the capacity is reached
        if (vertexCount < capacity) {
            spawnParticle(vertexCount * 14, currentTime, false);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // Looks one step ahead: a slot with less than 0.03 life left is respawned with the
                // current time as its new start time.
                currentLife = vertexData[i * 14] - 0.03f;
                if (currentLife < 0.0) {
                    spawnParticle(i * 14, currentTime, false);
                } else {
                    updateParticle(i);
                }
            }
        }
    }


}
