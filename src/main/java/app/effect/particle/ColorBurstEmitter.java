/*
 * Animates a pool of colored point particles by keeping 15 floats per particle in vertexData and
 * copying each changed record into vertexBuffer. update must be called once per frame with the
 * elapsed time. It adds one particle per call until capacity is reached, then ages every slot,
 * respawning slots whose life runs out and otherwise growing or shrinking their point size.
 * bindAttributes maps record fields onto shader inputs, so the offsets written in spawnParticle
 * and read in bindAttributes must stay in step.
 */
package app.effect.particle;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class ColorBurstEmitter extends ParticleDrawer {

    /**
     * Byte stride of one record: 15 floats of 4 bytes each. It must change together with the 15
     * used for array sizing and indexing.
     */
    protected static int attributeStride = 60;
    /**
     * Scratch value holding a slot's life minus one step; only update reads it.
     */
    private float currentLife;
    /**
     * Scratch values reused inside updateParticle; they carry no state between calls.
     */
    private float previousLife;
    private float tempY;
    private float previousY;

    public ColorBurstEmitter(int maxParticleCount) {
        // Record layout: 0 remaining life, 1 starting life, 2 current point size, 3 maximum size,
        // 4-6 position, 7-9 direction, 10-12 color, 13 start time, 14 a random integer 0-4.
        vertexData = new float[maxParticleCount * 15];
        vertexBuffer = new VertexBuffer(vertexData);


        // capacity bounds the spawning phase in update, and the inherited vertexCount counts the
        // slots filled so far.
        this.capacity = maxParticleCount;
    }

    private void spawnParticle(int start, float currentTime) {
        int offset = 0;


        // Each of x and y lies in (-1, 1], because nextFloat() is in [0, 1); z is 0.
        Vector3 position = new Vector3(random.nextFloat() * -2.0f + 1.0f, random.nextFloat() * -2.0f + 1.0f, 0);


        //life     1-4
        float life = 1 + random.nextInt(4);
        // Life is 1, 2, 3 or 4. It is stored twice so updateParticle can compare the remaining
        // life with the starting value.
        vertexData[start + offset++] = life;
        vertexData[start + offset++] = life;

        //point size, grows up to the maximum
        float maxSize = (4 + random.nextInt(3)) * AppConfig.getBaseSize() / 30;;
        // Size starts at 0 and updateParticle raises it toward maxSize. The multiplier is 4, 5 or
        // 6, so a base size of 300 gives a maximum of 40, 50 or 60.
        vertexData[start + offset++] = 0;
        vertexData[start + offset++] = maxSize;


        vertexData[start + offset++] = position.x;
        vertexData[start + offset++] = position.y;
        vertexData[start + offset++] = position.z;


        // Drift per axis lies in [-0.1, 0.1); z drift is 0.
        vertexData[start + offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start + offset++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[start + offset++] = 0;


        float[] colors = randomColor();
        vertexData[start + offset++] = colors[0];
        vertexData[start + offset++] = colors[1];
        vertexData[start + offset++] = colors[2];

        //starttime   in GLES
        vertexData[start + offset++] = currentTime;
        // Stored at offset 14 and bound to the caller's textureLocation attribute; the value is 0
        // to 4.
        vertexData[start + offset++] = random.nextInt(5);

        // Copies only this particle's 15 floats into vertexBuffer, starting at the same index.
        vertexBuffer.writeFloats(vertexData, start, 15);
    }

    /**
     * Picks one of five fixed colors with a 20% chance each, by splitting a 0-99 draw into bands
     * of 20. Components are 0-255 values divided by 255.
     */
    private float[] randomColor() {

        float[] colors = new float[3];
        int i = random.nextInt(100);

        if (i < 20) {
            colors[0] = 247 / 255f;
            colors[1] = 154 / 255f;
            colors[2] = 195 / 255f;
        } else if (i < 40) {

            colors[0] = 255 / 255f;
            colors[1] = 186 / 255f;
            colors[2] = 206 / 255f;
        } else if (i < 60) {
            colors[0] = 255 / 255f;
            colors[1] = 156 / 255f;
            colors[2] = 240 / 255f;
        } else if (i < 80) {
            colors[0] = 204 / 255f;
            colors[1] = 109 / 255f;
            colors[2] = 146 / 255f;
        } else {
            colors[0] = 170 / 255f;
            colors[1] = 124 / 255f;
            colors[2] = 99 / 255f;

        }

        return colors;
    }

    /**
     * Ages slot i by 0.03 and adjusts its size at offset 2. Once remaining life is below 0.3, size
     * drops by 6 per call, floored at 0. While the particle is less than 0.5 into its life
     * (starting life minus remaining life), size rises by 4 per call, capped at the maximum at
     * offset 3. Example: a life-2 particle grows for 16 calls, because after 17 steps 2 - 1.49 =
     * 0.51.
     */
    private void updateParticle(int i) {
        int start = i * 15;
        int offset = start;


        previousLife = vertexData[offset];
        // previousY holds the starting life from offset 1, not a coordinate.
        previousY = vertexData[offset + 1];

        vertexData[offset] -= 0.03f;


        previousLife = vertexData[start];
        if (previousLife < 0.3) {
            tempY = vertexData[start + 2] - 6f;
            if (tempY < 0) {
                tempY = 0;
            }
            vertexData[start + 2] = tempY;
        }
        if (previousY - previousLife < 0.5) {
            previousLife = vertexData[start + 2] + 4f;
            previousY = vertexData[start + 3];
            if (previousLife > previousY) {
                previousLife = previousY;
            }
            vertexData[start + 2] = previousLife;
        }

        //write buffer
        vertexBuffer.writeFloats(vertexData, start, 15);
    }

    public void update(float currentTime) {

        // Spawn phase: adds one new particle per call in the next free slot, so all capacity slots
        // are filled after capacity frames.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount * 15, currentTime);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {
                // The respawn check looks one step ahead: a slot with 0.02 life left is replaced
                // rather than aged to -0.01.
                currentLife = vertexData[i * 15] - 0.03f;
                if (currentLife < 0.0) {
                    spawnParticle(i * 15, currentTime);
                } else {
                    updateParticle(i);
                }
            }
        }
    }



    /**
     * Offsets match the record indices from spawnParticle. Remaining life, starting life and
     * maximum size (0, 1, 3) are not passed to the shader.
     */
    public void bindAttributes(ParticleProgram program, int textureLocation) {
        int dataOffset = 0;
        vertexBuffer.setAttributePointer(dataOffset + 2, program.getPointSizeLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 4, program.getPositionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 7, program.getDirectionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 10, program.getColorLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 13, program.getStartTimeLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 14, textureLocation, 1, attributeStride);
    }



}
