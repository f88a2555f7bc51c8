/*
 * Supplies random start positions for particles: x is uniform over -1 to 1, z is 0, and the number
 * argument is ignored.
 */
package app.particle.effect2;

import com.prisario.mediasdk.module.opengl.particle.ParticlePositionProvider;

import java.util.Random;

public class ParticlePositionGenerator implements ParticlePositionProvider {
    private Random random = new Random();

    private float randomY() {
        // 10% of draws give y in -1.0 to -0.2, 10% give 0.2 to 0.6, and 80% give -0.8 to 0.2.
        int i = random.nextInt(100);
        if (i < 10) {
            return -1.0f + random.nextFloat() * 0.8f;
        } else if (i < 20) {
            return 0.2f + random.nextFloat() * 0.4f;
        } else {
            return -0.8f + random.nextFloat();
        }
    }

    @Override
    public float[] getPosition(int number) {
        float x = -1.0f + random.nextFloat() * (1.0f + 1.0f);
        float y = randomY();
        return new float[]{x, y, 0.0f};
    }
}
