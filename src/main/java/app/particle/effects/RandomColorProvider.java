/*
 * Picks one of three fixed RGB colours at random on each getColor call and returns the channels as
 * floats from 0 to 1.
 */
package app.particle.effects;

import com.prisario.mediasdk.module.opengl.particle.ParticleColorProvider;

import java.util.Random;

public class RandomColorProvider implements ParticleColorProvider {
    private Random random = new Random();

    private float[] randomColor() {
        // Draws 0–99. Values 0–32 and 33–65 give 33 chances each, and 66–99 gives 34, so the last
        // colour is slightly more likely.
        int n = random.nextInt(100);
        float[] r = new float[3];
        if (n < 33) {
            r[0] = 0x13 / 255F;
            r[1] = 0xfe / 255F;
            r[2] = 0xff / 255F;
        } else if (n < 66) {
            r[0] = 0xff / 255F;
            r[1] = 0x24 / 255F;
            r[2] = 0xf2 / 255F;
        } else {
            r[0] = 0xf0 / 255F;
            r[1] = 0xff / 255F;
            r[2] = 0x04 / 255F;
        }
        return r;
    }

    @Override
    public float[] getColor() {
        return randomColor();
    }
}
