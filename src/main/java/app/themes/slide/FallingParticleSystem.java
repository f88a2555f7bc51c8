/*
 * Keeps a fixed-size pool of point particles in a float array that is mirrored into a
 * VertexBuffer. Until the pool reaches capacity, each update spawns one new particle. After that,
 * each update ages every particle, fades it near the end of its life and respawns it once its life
 * runs out. bindAttributes then points the shader attributes at the alpha, position, start time,
 * size and texture-index slots of each 8-float record.
 */
package app.themes.slide;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class FallingParticleSystem extends ParticleDrawer {
    private float lifeRemaining;
    // Byte size of one particle (8 floats)
    protected static int stride = 32;

    // Per particle: life, alpha, position xyz, start time, point size, texture index
    public FallingParticleSystem(int maxParticleCount) {
        // capacity is the pool size; the inherited vertexCount counts how many records have been
        // filled so far.
        vertexData=new float[maxParticleCount * 8];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity=maxParticleCount;
    }



    private void spawnParticle(int offset, float currentTime,boolean paticle) {
        int particleOffset = offset * 8;
        // x is uniform in (-1, 1] and y in (-1.5, -1], so particles start at or below y = -1; the
        // renderer's vertex shader then adds elapsed²/18 to y.
        float spread = random.nextFloat() * -2.0f + 1.0f;
        float positionX = spread;
        float positionY = -1f - random.nextFloat() * 0.5f;
        float positionZ = 0f;
        Vector3 position = new Vector3(positionX, positionY, positionZ);
        // Life is a whole number from 0 to 5. At 0.03 per update that lasts up to about 167
        // updates, and a life of 0 is replaced on the very next update.
        vertexData[particleOffset] = random.nextInt(6);
        vertexData[particleOffset + 1] = 1;
        vertexData[particleOffset + 2] = position.x;
        vertexData[particleOffset + 3] = position.y;
        vertexData[particleOffset + 4] = position.z;
        vertexData[particleOffset + 5] = currentTime;
        vertexData[particleOffset + 6] = pickSize();
        vertexData[particleOffset + 7] = pickType();

        // Only this particle's 8 floats are pushed to the buffer.
        vertexBuffer.writeFloats(vertexData, particleOffset, 8);
    }

    private int pickSize() {
        int rand = random.nextInt(100);
        if (rand < 60) {
            // 60% of particles get screenWidth/20, 30% get screenWidth/12 and 10% get
            // screenWidth/6 (integer division); a 1080-pixel width gives 54, 90 or 180.
            return AppConfig.screenWidth / 20;
        } else if (rand < 90) {
            return AppConfig.screenWidth / 12;
        } else {
            return AppConfig.screenWidth / 6;
        }
    }

    private int pickType() {
        int rand = random.nextInt(100);
        // 80% of particles get type 0 and 20% type 1; the fragment shader samples u_Texture2 for 0
        // and u_Texture3 for 1.
        if (rand < 80) {
            return 0;
        } else{
          return 1;
        }
    }

    @Override
    public void bindAttributes(ParticleProgram particleProgram) {
        // The first arguments are float offsets into the record and match spawnParticle's layout;
        // offset 0, the life value, is not bound and is used only on the CPU side.
        vertexBuffer.setAttributePointer(
                1,
                particleProgram.getAlphaLocation(),
                1,
                stride);
        vertexBuffer.setAttributePointer(
                2,
                particleProgram.getPositionLocation(),
                3,
                stride
        );

        vertexBuffer.setAttributePointer(
                5,
                particleProgram.getStartTimeLocation(),
                1,
                stride
        );
        vertexBuffer.setAttributePointer(6,
                particleProgram.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(7,particleProgram.getParticleLocation()
        ,1,stride);

    }

    public void update(float currentTime) {
        // While the pool is filling, particles already spawned are not aged.
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, currentTime, false);
            vertexCount++;
        } else {
            for (int i = 0; i < capacity; i++) {

                int offset = i * 8;
                // lifeRemaining is only a scratch value for the current particle.
                lifeRemaining = vertexData[offset] - 0.03f;
                if (lifeRemaining < 0) {
                    spawnParticle(i, currentTime, false);
                } else {
                    // Alpha starts at 1 and drops 0.1 per update once life is under 0.3. That
                    // stage lasts about 10 updates at 0.03 each, so alpha nears 0 as the particle
                    // comes due for respawn.
                    if (lifeRemaining < 0.3) {
                        vertexData[offset + 1] -= 0.1f;
                    }
                    vertexData[offset] = lifeRemaining;
                    vertexBuffer.writeFloats(vertexData, offset, 8);
                }
            }
        }
    }
}
