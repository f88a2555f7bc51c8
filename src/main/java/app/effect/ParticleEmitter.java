/*
 * Animates eight point sprites that slide vertically and then fade out. Each particle takes six
 * floats in vertexData: point size, x, y, z, particle index and alpha. Whenever a record changes
 * it is written through to vertexBuffer. initParticles sets the start positions, travel limits and
 * per-frame speeds, all mirrored by a direction sign. draw counts frames, and once past the delay
 * set by setDuration it moves and fades the particles and then issues the point draw.
 * initParticles must run before draw reaches updateParticles, because it is the only place that
 * fills the limit and speed maps.
 */
package app.effect;

import android.opengl.GLES20;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.HashMap;

public class ParticleEmitter extends ParticleDrawer {
    /**
     * 24 is the byte size of one six-float record (6 × 4 bytes). It is passed as the last argument
     * of every attribute pointer.
     */
    protected static int particleCount3 = 8 * 3;
    /**
     * Number of frames to wait after initParticles before particles start moving or drawing. Set
     * by setDuration.
     */
    private int durationFrames;
    /**
     * Keyed by particle index 0–7, like speeds; filled only in initParticles.
     */
    private HashMap<Integer, Float> limits;
    private HashMap<Integer, Float> speeds;
    /**
     * Frames drawn since the last initParticles, which resets it to 0.
     */
    private int frameCount;

    public ParticleEmitter() {
        // 48 floats = 8 particles × 6 floats each.
        vertexData = new float[48];
        vertexBuffer = new VertexBuffer(vertexData);
        limits = new HashMap<>();
        speeds = new HashMap<>();
    }

    // Moves each particle until it passes its limit and fades it out after 65 frames
    private void updateParticles()
    {
        for (int i = 0; i < 8; ++i)
        {
            int start = i * 6;
            // Y moves while its magnitude stays within the limit's magnitude, and the check comes
            // before the step, so a particle can end one step past its limit. Each speed is the
            // travel distance divided by 50, so every particle takes about 50 steps: with
            // direction 1, particle 0 goes from −1 to 1 at 0.04 per step.
            if (Math.abs(this.vertexData[start + 2]) <= Math.abs(this.limits.get(i)))
            {
                float[] data = this.vertexData;
                data[start + 2] += this.speeds.get(i);
                this.vertexBuffer.writeFloats(this.vertexData, start, 6);
            }

            // After frame 65, alpha drops by 0.1 per frame and is clamped at 0, so a particle at
            // 1.0 vanishes after about ten more frames.
            if (this.frameCount > 65)
            {
                float[] data = this.vertexData;
                float alpha = data[start + 5];
                // Alpha changes in vertexData here and is uploaded below, also once the particle
                // has stopped moving.
                boolean faded = alpha - 0.1F < 0.0F;
                float newAlpha = 0.0F;
                if (!faded)
                {
                    newAlpha = alpha - 0.1F;
                }
                data[start + 5] = newAlpha;
                this.vertexBuffer.writeFloats(this.vertexData, start, 6);
            }
        }
    }

    @Override
    public void bindAttributes(ParticleProgram program)
    {
        // Offsets 0, 1, 4 and 5 match size, xyz, index and alpha within each six-float record;
        // position has three components and the rest have one.
        this.vertexBuffer.setAttributePointer(0, program.getPointSizeLocation(), 1, particleCount3);
        this.vertexBuffer.setAttributePointer(1, program.getPositionLocation(), 3, particleCount3);
        this.vertexBuffer.setAttributePointer(4, program.getParticleLocation(), 1, particleCount3);
        this.vertexBuffer.setAttributePointer(5, program.getAlphaLocation(), 1, particleCount3);
    }

    @Override
    public void draw() {
        ++this.frameCount;
        // During the delay only the counter advances; nothing moves and nothing is drawn.
        if (this.frameCount > this.durationFrames) {
            this.updateParticles();
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 8);
        }
    }

    /**
     * direction is 1 or −1 and flips every start y, limit and speed, which mirrors the motion
     * vertically.
     */
    public void initParticles(float direction) {
        this.frameCount = 0;
        Vector3 position;
        for (int i = 0; i < 8; ++i) {
            int start = 6 * i;
            // Default size; every case below replaces it with its own fraction of the base size.
            this.vertexData[start] = AppConfig.getBaseSize() / 5;
            switch (i) {
                case 0:
                    position = new Vector3(0.0F, -1.0F * direction, 0.0F);
                    this.limits.put(i, 1.0F * direction);
                    this.speeds.put(i, 2.0F * direction / 50.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 2.5F;
                    break;
                case 1:
                    position = new Vector3(0.0F, -1.05F * direction, 0.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 4;
                    this.limits.put(i, 1.05F * direction);
                    this.speeds.put(i, 2.1F * direction / 50.0F);
                    break;
                case 2:
                    position = new Vector3(0.0F, -0.2F * direction, 0.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 8;
                    this.limits.put(i, 0.2F * direction);
                    this.speeds.put(i, 0.4F * direction / 50.0F);
                    break;
                case 3:
                    position = new Vector3(0.0F, 0.2F * direction, 0.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 10;
                    this.limits.put(i, -0.2F * direction);
                    this.speeds.put(i, -0.4F * direction / 50.0F);
                    break;
                case 4:
                    position = new Vector3(0.0F, 0.5F * direction, 0.0F);
                    this.limits.put(i, -0.7F * direction);
                    this.speeds.put(i, -1.2F * direction / 50.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 3;
                    break;
                case 5:
                    position = new Vector3(0.0F, 0.6F * direction, 0.0F);
                    this.limits.put(i, -0.9F * direction);
                    this.speeds.put(i, -1.5F * direction / 50.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 7;
                    break;
                case 6:
                    position = new Vector3(0.0F, 0.7F * direction, 0.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 2.2F;
                    this.limits.put(i, -1.0F * direction);
                    this.speeds.put(i, -1.7F * direction / 50.0F);
                    break;
                case 7:
                    position = new Vector3(0.0F, 0.9F * direction, 0.0F);
                    this.vertexData[start] = AppConfig.getBaseSize() / 1.5F;
                    this.limits.put(i, -1.2F * direction);
                    this.speeds.put(i, -2.1F * direction / 50.0F);
                    break;
                default:
                    position = new Vector3(0.0F, 0.0F, 0.0F);
            }

            this.vertexData[start + 1] = position.x;
            this.vertexData[start + 2] = position.y;
            this.vertexData[start + 3] = position.z;
            // The index goes into the particle attribute bound at offset 4.
            this.vertexData[start + 4] = (float) i;
            // Every particle restarts fully opaque.
            this.vertexData[start + 5] = 1.0F;
            this.vertexBuffer.writeFloats(this.vertexData, start, 6);
        }
    }

    // Converts milliseconds into a frame count
    public void setDuration(long duration) {
        // Integer arithmetic truncates: at a frame rate of 25, 1000 ms gives 25 frames and 500 ms
        // gives 12.
        this.durationFrames = (int) (duration * AppConfig.FRAME_RATE / 1000L);
    }
}
