package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/**
 * Stand-in for the renderer's colour adjustments (brightness, contrast, hue, saturation,
 * exposure, shadows, temperature: GL shaders, not rebuilt). It keeps the setting the editor sets
 * and reads: an intensity of 0..100 that starts in the middle (50), so the bar moves either way.
 */
public class ColorFilter extends AdjustFilter {
    private final int defaultIntensity;
    private int level;

    public ColorFilter(MagicFilterType type) {
        super(type);
        defaultIntensity = 50;
        level = defaultIntensity;
    }

    public int getIntensity() {
        return level;
    }

    public void setIntensity(int intensity) {
        level = intensity;
    }

    public int getDefaultIntensity() {
        return defaultIntensity;
    }

    public boolean isDefault() {
        return level == defaultIntensity;
    }
}
