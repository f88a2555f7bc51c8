/*
 * Supplies particle colours from a fixed six-entry RGB palette. initialColor picks a random entry,
 * and changeColor steps to the next entry once the remaining count passed in is negative. Both
 * return five floats: red, green, blue, the palette index and the frame count 5, so the index can
 * be handed back to changeColor.
 */
package particle.theme;

import com.prisario.mediasdk.module.opengl.particle.ColorSource;

import java.util.Random;

public class ColorPalette implements ColorSource {

    private static final float[][] palette = {
        {0.92156863f, 0.9529412f, 0.60784316f},
        {0.65882355f, 0.9529412f, 0.60784316f},
        {0.60784316f, 0.94509804f, 0.9529412f},
        {1.0f, 0.28235295f, 0.9254902f},
        {1.0f, 0.4392157f, 0.13333334f},
        {1.0f, 0.8666667f, 0.0f}};
    private Random random = new Random();
    private final int colorCount = 6;
    private final int frameCount = 5;

    @Override
    public float[] initialColor() {
        int randomColor = random.nextInt(colorCount);
        float[] color = palette[randomColor];
        return new float[] {color[0], color[1], color[2], randomColor, frameCount};
    }

    @Override
    public float[] changeColor(int currentIndex, int remaining) {
        // 计数变为负数时切换到下一个颜色
        if (remaining < 0) {
            // Wraps past the last palette row, for example currentIndex 5 gives (5 + 1) % 6 = 0.
            int colorIndex = (currentIndex + 1) % colorCount;
            float[] color = palette[colorIndex];
            return new float[] {color[0], color[1], color[2], colorIndex, frameCount};
        }
        // A non-negative remaining count yields null rather than a colour array.
        return null;
    }
}
