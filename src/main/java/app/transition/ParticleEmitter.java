/*
 * Keeps up to maxParticles point sprites as 12-float records in one array, mirrored into a
 * VertexBuffer. update adds one particle per call until capacity is reached. After that, each call
 * ages every record, respawning those whose life has run out and growing or shrinking the point
 * size of the rest. setAttributes maps record slots to shader attributes with a 48-byte stride.
 */
package app.transition;

import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import config.AppConfig;

public class ParticleEmitter  extends ParticleDrawer {


    public ParticleEmitter(int maxParticles) {
        // each particle occupies 12 floats
        vertexData = new float[maxParticles * 12];
        vertexBuffer = new VertexBuffer(vertexData);
        capacity = maxParticles;
    }

    /**
     * Record slots: 0 is life left, 1 is starting life, 2 is current point size (starts at 0), 3
     * is maximum size, 4-6 are position with x and y in (-1, 1], 7-9 are direction with x and y in
     * [-0.1, 0.1), 10 is start time in seconds, and 11 is type 0 or 1.
     */
    private void spawnParticle(int p, float startTime, boolean registerStart) {
        int i = p * 12;
        Vector3 position = new Vector3(
                (random.nextFloat() * -2.0f + 1.0f),
                (random.nextFloat() * -2.0f + 1.0f),
                0
        );
        // Whole values from 1 to 4. At 0.03 per update, a life of 1 lasts about 34 updates.
        float life = random.nextInt(4) + 1;
        vertexData[i++] = life;
        vertexData[i++] = life;
        vertexData[i++] = registerStart ? 0 : 0;
        vertexData[i++] = (random.nextInt(4) + 2) * AppConfig.getBaseSize() / 15;
        vertexData[i++] = position.x;
        vertexData[i++] = position.y;
        vertexData[i++] = position.z;
        vertexData[i++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[i++] = (random.nextFloat() - 0.5f) * 0.2f;
        vertexData[i++] = 0f;
        vertexData[i++] = startTime;
        vertexData[i++] = random.nextInt(2) * 1.0f;//paticle
        vertexBuffer.writeFloats(vertexData, i - 12, 12);
    }

    private float xValue;
    private float yValue;
    private float zValue;
    private float lifeLeft;

    /**
     * Lowers slot 0 by 0.03. For about the first 10 updates, while less than 0.3 of life is used,
     * the size in slot 2 grows by 4 up to the maximum in slot 3. Once life left drops below 0.3,
     * it shrinks by 4 down to 0. The growth step reuses xValue to hold the size.
     */
    private void updateParticle(int p) {
        int i = p * 12;
        xValue= vertexData[i];
        yValue= vertexData[i+1];
        xValue+=-0.03f;
        vertexData[i]=xValue;
        if(xValue<0.3){
            zValue= vertexData[i+2] - (float) 4.0;
            if (zValue < 0) {
                zValue = 0;
            }
            vertexData[i+2]=zValue;
        }
        if((yValue-xValue)<0.3){
            xValue=vertexData[i + 2] + (float) 4.0;
            yValue=vertexData[i + 3];
            if (xValue>yValue){
                xValue=yValue;
            }
            vertexData[i+2]=xValue;
        }

        vertexBuffer.writeFloats(vertexData, i, 12);
    }

    public void update(float elapsedTime) {
        if (vertexCount < capacity) {
            spawnParticle(vertexCount, elapsedTime, true);
            vertexCount++;
        } else {
            for (int p = 0; p < capacity; p++) {
                // Tested before updateParticle subtracts the same 0.03. A record at 0.01 is
                // therefore respawned rather than going negative.
                lifeLeft = vertexData[p * 12] - 0.03f;
                if (lifeLeft < 0.0f) {
                    spawnParticle(p, elapsedTime, false);
                } else {
                    updateParticle(p);
                }
            }
        }
    }


    protected static int stride = 12 * 4;

    public void setAttributes(ParticleProgram program,int particleAttribLocation) {
        // Offsets 2, 4, 7, 10 and 11 match the slots written by spawnParticle. Slots 0, 1 and 3
        // are never handed to the shader.
        vertexBuffer.setAttributePointer(2, program.getPointSizeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(4, program.getPositionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(7, program.getDirectionLocation(), 3, stride);
        vertexBuffer.setAttributePointer(10, program.getStartTimeLocation(), 1, stride);
        vertexBuffer.setAttributePointer(11, particleAttribLocation, 1, stride);
    }
}
