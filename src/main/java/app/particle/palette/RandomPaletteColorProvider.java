/*
 * Supplies particle colours by picking, uniformly at random, one of six fixed RGB triples whose
 * 0–255 channels are divided by 255 into the 0–1 range.
 */
package app.particle.palette;

import com.prisario.mediasdk.module.opengl.particle.ParticleColorProvider;

import java.util.Random;

public class RandomPaletteColorProvider implements ParticleColorProvider {
    // 预定义6种颜色
    private static final float[][] palette = new float[][] {
            {148f / 255f, 207f / 255f, 254f / 255f},     // #94CFFE
            {254f / 255f, 69f / 255f, 97f / 255f},     // #FE4561
            {1f, 250f / 255f, 207f / 255f},           // #FFFACF
            {242f / 255f, 132f / 255f, 116f / 255f},  // #F28474
            {217f / 255f, 1f, 230f / 255f},           // #D9FFE6
            {207f / 255f, 78f / 255f, 254f / 255f}  // #CF4EFE
    };

    private Random random = new Random();

    private float[] randomColor() {
        // Returns the palette row itself, not a copy, so writing into the result changes that
        // colour for later picks.
        return palette[random.nextInt(palette.length)];
    }

    @Override
    public float[] getColor() {
        return randomColor();
    }
}
