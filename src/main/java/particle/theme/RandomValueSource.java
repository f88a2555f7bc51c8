/*
 * Random helper for particle effects. nextSign returns a coin-flip sign, and getPosition returns a
 * random point on the z = 0 plane.
 */
package particle.theme;

import com.prisario.mediasdk.module.opengl.particle.DirectionSource;
import com.prisario.mediasdk.module.opengl.particle.PositionSource;
import com.prisario.mediasdk.module.opengl.particle.SignSource;

import java.util.Random;

public class RandomValueSource implements PositionSource, DirectionSource, SignSource {

    private Random random = new Random();

    @Override
    public float nextSign() {
        // nextFloat is uniform in [0, 1), so 1 and -1 each come back about half the time.
        return random.nextFloat() < 0.5 ? 1f : -1f;
    }

    @Override
    public float[] getPosition(int index) {
        // Ignores the index. x and y are each uniform in [-1, 1), because nextFloat() * 2 - 1 maps
        // [0, 1) onto that range.
        return new float[]{
            random.nextFloat() * 2f - 1f,
            random.nextFloat() * 2f - 1f,
            0
        };
    }
}
