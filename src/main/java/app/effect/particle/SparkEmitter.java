/*
 * Draws a fixed set of twinkling point particles, 6 floats each, whose spawn layout depends on the
 * mode given to the constructor. update() seeds every slot once with a random alpha and must run
 * before the first draw(). Each draw() then ages all particles by 0.03, fading alpha in while life
 * is above 0.3 and out below it. It also respawns expired slots at alpha 0 and issues one
 * GL_POINTS draw for the whole array. Only mode 1 adapts positions to AppConfig's ratio type.
 */
package app.effect.particle;

import android.opengl.GLES20;

import config.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleDrawer;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

public class SparkEmitter extends ParticleDrawer {
    private int numParticles;
    /**
     * 24 bytes is one record of 6 floats at 4 bytes each.
     */
    protected static int attributeStride = 24;

    /**
     * Scratch life value used only inside updateParticles.
     */
    private float life;

    // layout mode: selects the particle count and how spawn positions are chosen
    private int mode;

    public SparkEmitter(int mode) {
        // Mode 1 uses 100 particles, mode 2 uses 40, and any other mode uses 20.
        numParticles = 20;
        switch (mode) {
            case 1:
                numParticles = 100;
                break;
            case 2:
                numParticles = 40;
                break;
        }
        // Record layout: 0 life, 1 alpha, 2-4 position, 5 point size.
        vertexData = new float[numParticles * 6];
        vertexBuffer = new VertexBuffer(vertexData);
        this.mode = mode;
    }

    private void spawnParticle(int index, boolean ignoreFirstLife) {
        int start = index * 6;
        int offset = 0;
        // Life is 1.5, 2.5 or 3.5, since nextInt(3) is 0-2.
        vertexData[start + offset++] = (float) (1.5 + random.nextInt(3)); //life 1.5-3.5
        if (ignoreFirstLife) {
            //first spawn
            vertexData[start + offset++] = random.nextFloat(); //random alpha
        } else {
            vertexData[start + offset++] = 0; //never showed
        }

        Vector3 position = randomPosition();
        vertexData[start + offset++] = position.x;
        vertexData[start + offset++] = position.y;
        vertexData[start + offset++] = 0; //z


        // Offset 5 is bound as point size in bindAttributes, so randomLifetime's value sets the
        // particle's size.
        vertexData[start + offset++] = randomLifetime();
        vertexBuffer.writeFloats(vertexData, start, 6);

    }

    private Vector3 randomPosition() {
        float x = 0, y = 0;
        Vector3 position = new Vector3();
        switch (mode) {
            case 1:
                // x is uniform in [-0.9, 0.9). When |x| < 0.6, half the time it is replaced by a
                // value in [0.6, 0.9) or [-0.6, -0.3).
                x = random.nextFloat() * (0.9f + 0.9f) - 0.9f;
                if (Math.abs(x) < 0.6 && random.nextInt(2) == 0) {
                    x = (float) ((random.nextInt(2) != 0 ? -1 : 1) * 0.6 + random.nextFloat() * 0.3);
                }
                position.x = x;
                switch (AppConfig.INSTANCE.getRatioType()) {
                    case _16_9:
                        // Only x is narrowed for 16:9; y below is still computed from the
                        // unnarrowed x.
                        position.x = x * 9 / 16;
                        break;
                }
                // lower or upper arc of the ring
                int plusMinus = random.nextInt(2);
                if (plusMinus == 0) {
                    // Lower arc: y = -sqrt(max(0, 0.8|x| - x²)) - 0.3. Example: x = 0.4 gives 0.32
                    // - 0.16 = 0.16, sqrt 0.4, y = -0.7. The max keeps sqrt off negative input
                    // once |x| > 0.8.
                    y = (float) (-1 * Math.sqrt(Math.max(0, Math.sqrt(0.16 * x * x) * 2 - x * x)) - 0.3f);
                } else {
                    // Upper arc: y = sqrt(max(0, √2 - sqrt(2.5|x|))) - 0.3. Example: x = 0.4 gives
                    // sqrt(1) = 1, √2 - 1 ≈ 0.414, sqrt ≈ 0.644, y ≈ 0.344. Past |x| = 0.8 the
                    // inner term is negative, so y is -0.3.
                    double square = Math.sqrt(2) - Math.sqrt(Math.abs(2.5 * x));
                    y = (float) (Math.sqrt(Math.max(0, square)) - 0.3f);
                }
                position.y = y;
                // Other ratio types, 16:9 included, keep y unscaled.
                switch (AppConfig.INSTANCE.getRatioType()) {
                    case _4_3:
                        position.y = y * 4 / 3;
                        break;
                    case _3_4:
                        position.y = y * 3 / 4;
                        break;
                    case _9_16:
                        position.y = y * 9 / 16;
                        break;
                }
                break;
            case 2:
                // num lies in (-1, 1] and y = 0.5 - |num|, an inverted V peaking at (0, 0.5). Both
                // coordinates then get jitter in (-0.1, 0.1].
                float num = random.nextFloat() * (-2.0f) + 1.0f;
                y = num < 0 ? num + 0.5f : -num + 0.5f;
                x = num;
                x = random.nextFloat() * (-0.2f) + 0.1f + x;
                y = random.nextFloat() * (-0.2f) + 0.1f + y;
                position.x = x;
                position.y = y;
                break;
            case 0:
                // num in [-0.5, 0.5) places points along the diagonal y = x, then applies the same
                // ±0.1 jitter.
                num = random.nextFloat() - 0.5f;
                y = num;
                x = num;
                x = random.nextFloat() * (-0.2f) + 0.1f + x;
                y = random.nextFloat() * (-0.2f) + 0.1f + y;
                position.x = x;
                position.y = y;
        }


        // Any other mode returns the Vector3 as its no-argument constructor made it.
        return position;
    }

    /**
     * From a 0-99 draw: a 60% chance of baseSize/10, 20% of baseSize/3 and 20% of baseSize/6.
     */
    private float randomLifetime() {

        float lifetime;
        int i = random.nextInt(100);
        if (i < 60) {
            lifetime = AppConfig.getBaseSize() / 10;
        } else if (i < 80) {
            lifetime = AppConfig.getBaseSize() / 3;
        } else {
            lifetime = AppConfig.getBaseSize() / 6;
        }
        return lifetime;
    }

    /**
     * Update 所有的粒子
     */
    private void updateParticles() {
        // The 0.03 step per draw call matches the one in updateParticle.
        float interval = 0.03f;
        for (int i = 0; i < numParticles; i++) {
            life = vertexData[i * 6] - interval;
            // The test uses life minus one step, so a slot with less than 0.03 left is respawned
            // instead of aged. Respawned slots start at alpha 0 and fade in.
            if (life < 0.0) {
                spawnParticle(i, false);
            } else {
                updateParticle(i);
            }
        }
    }

    private void updateParticle(int i) {
        int start = i * 6;
        int offset = start;
        float interval = 0.03f;

        // Decrements life in place and tests the new value; offset then points at alpha. Below
        // 0.3, alpha drops by 0.1 per call with no lower bound; otherwise it rises by 0.1 up to 1.
        // For example, alpha 0 reaches 1 after 10 calls.
        if ((vertexData[offset++] -= interval) < 0.3) {
            vertexData[offset] -= 0.1f;

        } else {
            //alpha
            float alpha = vertexData[offset];
            if (alpha < 1.0f) {
                vertexData[offset] = Math.min(alpha + 0.1f, 1.0f);
            }
        }

        //write buffer
        vertexBuffer.writeFloats(vertexData, start, 6);
    }

    @Override
    public void update() {
        // spawn every particle with a random alpha
        for (int i = 0; i < numParticles; i++) {
            // Calling this again reseeds every slot and discards the current ages.
            spawnParticle(i, true);
        }
    }


    @Override
    public void bindAttributes(ParticleProgram program) {
        int dataOffset = 0;
        // Offsets follow the record: alpha at 1, position at 2, size at 5. Life at 0 is not passed
        // to the shader.
        vertexBuffer.setAttributePointer(dataOffset + 1, program.getAlphaLocation(), 1, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 2, program.getPositionLocation(), 3, attributeStride);
        vertexBuffer.setAttributePointer(dataOffset + 5, program.getPointSizeLocation(), 1, attributeStride);

    }

    @Override
    public void draw() {
        // Ages and respawns before drawing, so each draw() advances the animation by one step.
        updateParticles();
        // Draws numParticles points, which matches the array size set in the constructor.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, numParticles);
    }
}
