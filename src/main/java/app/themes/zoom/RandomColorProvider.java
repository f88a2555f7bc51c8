/*
 * Supplies particle colours by picking one of four fixed RGB triples, each with a 25% chance. Each
 * channel is scaled from 0–255 to 0–1 by dividing by 255.
 */
package app.themes.zoom;

import com.prisario.mediasdk.module.opengl.particle.ParticleColorProvider;

import java.util.Random;

public class RandomColorProvider implements ParticleColorProvider {
    private Random random = new Random();

    private float[] randomColor() {
        // A new array is built on every call, so no two callers share one.
        float[] result = new float[3];
        int index = random.nextInt(100);
        if (index < 25) {
            result[0] = 165f / 255;
            result[1] = 42f / 255;
            result[2] = 237f / 255;
        } else if (index < 50) {
            result[0] = 1f;
            result[1] = 185f / 255;
            result[2] = 25f / 255;
        } else if (index < 75) {
            result[0] = 1f;
            result[1] = 1f / 255;
            result[2] = 249f / 255;
        } else {
            result[0] = 46f / 255;
            result[1] = 190f / 255;
            result[2] = 188f / 255;
        }
        return result;
    }

    @Override
    public float[] getColor() {
        return randomColor();
    }
}
