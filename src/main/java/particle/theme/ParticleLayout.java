/*
 * Gives a fixed particle layout. getPosition returns hand-placed points for indices 0 to 6, and
 * mapIndex remaps those indices. One instance can serve one effect as both its PositionSource and
 * its IndexMapper.
 */
package particle.theme;

import com.prisario.mediasdk.module.opengl.particle.IndexMapper;
import com.prisario.mediasdk.module.opengl.particle.PositionSource;

import java.util.Random;

public class ParticleLayout implements PositionSource, IndexMapper {

    private Random random = new Random();

    @Override
    public float[] getPosition(int index) {
        // Indices 0 to 6 get fixed x, y points with z always 0. Any other index, negatives
        // included, falls to the origin.
        switch (index) {
            case 0:
                // 左上角
                return new float[]{-0.7f, 0.8f, 0};
            case 1:
                // 右上角
                return new float[]{0.7f, 0.85f, 0};
            case 2:
                // 左中部
                return new float[]{-0.75f, 0.3f, 0};
            case 3:
                // 右中部
                return new float[]{0.75f, -0.1f, 0};
            case 4:
                // 左下部
                return new float[]{-0.8f, -0.3f, 0};
            case 5:
                // 中下部
                return new float[]{-0.2f, -0.8f, 0};
            case 6:
                // 右下部
                return new float[]{0.8f, -0.85f, 0};
            default:
                return new float[]{0, 0, 0};
        }
    }

    @Override
    public int mapIndex(int index) {
        // Indices 0 to 3, and anything outside 4 to 6, pass through unchanged. So indices 0 to 6
        // yield 0, 1, 2, 3, 0, 4, 5: six distinct values, with 0 returned for both index 0 and
        // index 4.
        switch (index) {
            case 4:
                return 0;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return index;
        }
    }
}
