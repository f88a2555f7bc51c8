/*
 * Writes one particle's attributes as 16 consecutive floats into data, starting at offset, and
 * draws every random choice from the single Random held by the instance. The floats are, in order:
 * the size twice, a start value and a slot value, a direction vector, two drift values, a zero,
 * RGB, the given time, a 0 or 1 flag, and a closing 1.0. The caller must leave at least 16 floats
 * free after offset.
 */
package app.effects2;

import com.prisario.mediasdk.module.opengl.particle.ParticleAttributeFiller;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import ads2.AppConfig;

import java.util.Random;

public class ParticleInitializer implements ParticleAttributeFiller {
    Random random = new Random();

    // Mostly orange, sometimes magenta, rarely white
    private float[] randomColor() {
        // Rolls 0 to 99: rolls 0 to 89 (90%) pick the first color, rolls 90 to 94 (5%) pick the
        // second, and rolls 95 to 99 (5%) pick the last.
        int roll = random.nextInt(100);
        float[] color = new float[3];
        if (roll < 90) {
            color[0] = 0.95686275f;
            color[1] = 0.5647059f;
            color[2] = 0.101960786f;
        } else if (roll < 95) {
            color[0] = 0.9411765f;
            color[1] = 0.0f;
            color[2] = 1.0f;
        } else {
            color[0] = 1.0f;
            color[1] = 1.0f;
            color[2] = 1.0f;
        }
        return color;
    }

    private int randomFlag() {
        // Gives 0 for rolls 0 to 69, so about 70% of particles get 0 and 30% get 1.
        return random.nextInt(100) < 70 ? 0 : 1;
    }

    @Override
    public void fillAttributes(float[] data, int offset, float time, ParticleContext particleContext) {
        // With sizeRange 0, the size is a whole number from 1 to 4. Otherwise it is uniform in
        // [sizeMin, sizeMin + sizeRange), so sizeMin is read only in that case.
        float size = random.nextInt(4) + 1;
        if (particleContext.sizeRange != 0.0f) {
            size = (random.nextFloat() * particleContext.sizeRange) + particleContext.sizeMin;
        }
        int secondSizeIndex = offset + 1;
        data[offset] = size;
        int startValueIndex = secondSizeIndex + 1;
        data[secondSizeIndex] = size;
        // The multiplier runs from 1 to slotCount and is never 0. slotCount must be positive, or
        // nextInt throws IllegalArgumentException.
        float slotValue = (random.nextInt(particleContext.slotCount) + 1) * (AppConfig.getSpanLength() / particleContext.slotDivisor);
        if (particleContext.zeroStart) {
            data[startValueIndex] = 0.0f;
        } else {
            data[startValueIndex] = slotValue;
        }
        data[startValueIndex + 1] = slotValue;
        int directionXIndex = startValueIndex + 2;
        // nextFloat lies in [0, 1), so x lies in (-1, 1] and y lies in (-1.0, 0.4].
        Vector3 vector3 = new Vector3((random.nextFloat() * (-2.0f)) + 1.0f, (random.nextFloat() * (-1.4f)) + 0.4f, 0.0f);
        int directionYIndex = directionXIndex + 1;
        data[directionXIndex] = vector3.x;
        int directionZIndex = directionYIndex + 1;
        data[directionYIndex] = vector3.y;
        int driftXIndex = directionZIndex + 1;
        data[directionZIndex] = vector3.z;
        int driftYIndex = driftXIndex + 1;
        data[driftXIndex] = (random.nextFloat() - 0.5f) * 0.4f;
        int reservedIndex = driftYIndex + 1;
        data[driftYIndex] = random.nextFloat() * 0.2f;
        int redIndex = reservedIndex + 1;
        data[reservedIndex] = 0.0f;
        float[] randomColor = randomColor();
        int greenIndex = redIndex + 1;
        data[redIndex] = randomColor[0];
        int blueIndex = greenIndex + 1;
        data[greenIndex] = randomColor[1];
        int timeIndex = blueIndex + 1;
        data[blueIndex] = randomColor[2];
        int flagIndex = timeIndex + 1;
        data[timeIndex] = time;
        int lastIndex = flagIndex + 1;
        data[flagIndex] = randomFlag();
        data[lastIndex] = 1.0f;
    }
}
