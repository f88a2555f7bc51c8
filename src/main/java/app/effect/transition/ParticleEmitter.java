/*
 * Keeps a fixed pool of point particles in a float array mirrored to a vertex buffer, 12 floats
 * per particle. updateParticles fills one empty slot per call until the pool is full, then ages
 * every particle, growing and shrinking its size and respawning it once its life runs out.
 * bindAttributes maps slots of each record onto the shader attributes. Every changed record is
 * written to the buffer right after the array, so the two hold the same values.
 */
package app.effect.transition;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleEmitter extends ParticleDrawer {
    // Stride in bytes between particles in the vertex data: 12 floats per particle.
    protected static int STRIDE = (Float.SIZE / Byte.SIZE) *12;
    private float nextX;
    private float lastX;
    private float lastY;
    private float clampedY;

    public ParticleEmitter(int maxParticleCount) {
        this.vertexData = new float[(12) * maxParticleCount];
        this.vertexBuffer = new VertexBuffer(this.vertexData);
        this.capacity = maxParticleCount;
    }

    private void spawnParticle(int index, float currentTime) {
        int start =  (index * 12);
        Vector3 pointPosition = new Vector3((this.random.nextFloat() * -2.0f) + 1.0f, (this.random.nextFloat() * -2.0f) + 1.0f, 0f);
        // Record layout: 0 remaining life, 1 initial life, 2 current size, 3 max size, 4-6
        // position, 7-9 direction, 10 spawn time, 11 type 0 or 1. Life is 3, 4 or 5, and x and y
        // fall in (-1, 1].
        float life =  (float) (3+this.random.nextInt(3)) ;

        this.vertexData[start] = life;
        this.vertexData[start + 1] = life;
        float maxSize = ((3+this.random.nextInt(3)) *AppConfig.getBaseSize()) /20;
        // Size starts at 0 and is grown by updateParticle.
        this.vertexData[start + 2] =  0f;
        this.vertexData[start + 3] = maxSize;
        this.vertexData[start + 4] = pointPosition.x;
        this.vertexData[start + 5] = pointPosition.y;
        this.vertexData[start + 6] = pointPosition.z;
        // Each direction component lies within ±0.05, and z is 0, so points drift in the plane.
        this.vertexData[start + 7] = (this.random.nextFloat() - 0.5f) * 0.1f;
        this.vertexData[start + 8] = (this.random.nextFloat() - 0.5f) * 0.1f;
        this.vertexData[start + 9] = 0;
        this.vertexData[start + 10] = currentTime;
        this.vertexData[start + 11] = this.random.nextInt(2);
        this.vertexBuffer.writeFloats(this.vertexData, start, 12);
    }
    private void updateParticle(int index) {
        int start =  (index * 12);
        lastX = this.vertexData[start];
        lastY = this.vertexData[start + 1];
        // Life drops 0.03 per update, so a life of 3 lasts about 100 updates before respawn.
        lastX -= 0.03f;
        this.vertexData[start] = lastX;
        lastX = lastX;
        // Below 0.3 remaining life the size falls by 6 per update, clamped at 0.
        if (lastX < 0.3) {
            clampedY = this.vertexData[start + 2] - 6;
            if (clampedY < 0) clampedY = 0;
            this.vertexData[start + 2] = clampedY;
        }
        // While less than 0.5 life has passed (about 17 updates) the size grows by 3 per update,
        // capped at the max size in slot 3; here the variables hold sizes, not coordinates.
        if (lastY - lastX < 0.5) {
            lastX = this.vertexData[start + 2];
            lastX += 3;
            lastY = this.vertexData[start + 3];
            if (lastX > lastY) {
                lastX = lastY;
            }
            this.vertexData[start + 2] = lastX;
        }
        this.vertexBuffer.writeFloats(this.vertexData, start, 12);
    }
    public void updateParticles(float currentTime) {
        // If there are particles left in the emitter, spawn a new particle
        // into the next available slot in the VBO. Otherwise, update all
        // of the existing particles.
        if (vertexCount < capacity) {
            // One spawn per call, so a pool of 6 fills over the first 6 calls and no particle is
            // aged meanwhile.
            this.spawnParticle(vertexCount, currentTime);
            vertexCount++;
        } else { // Update existing particles
            for (int i = 0; i < capacity; i++) {
                nextX = vertexData[i * 12] - 0.03f;
                // The test uses the life after one more step, so a particle is respawned instead
                // of updated once that step would take its life below zero.
                if (nextX < 0) {
                    spawnParticle(i, currentTime);
                } else {
                    updateParticle(i);
                }
            }

        }
    }
    public void bindAttributes(ParticleProgram program, int paticleLocation) {

        // Offsets follow the record layout, so point size reads slot 2, the current size, not the
        // max in slot 3.
        this.vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, STRIDE);
        this.vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, STRIDE);//startPositionOffset
       
        this.vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, STRIDE);//distanceOffset
       
        this.vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, STRIDE);//startTimeOffset

            //Bind particle type data to the "a_Paticle" attribute
            this.vertexBuffer.setAttributePointer(11, paticleLocation, 1, STRIDE);//particleTypeOffset

       
    }
}
