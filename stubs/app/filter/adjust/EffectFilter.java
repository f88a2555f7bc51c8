package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/**
 * Stand-in for the renderer's effects (vignette, sharpen, grain, fisheye, colour separation,
 * edge glow: GL shaders, not rebuilt). It keeps the setting the editor sets
 * and reads: an intensity of 0..100 that starts at 0 (no effect).
 */
public class EffectFilter extends AdjustFilter {
    private final int defaultIntensity;
    private int level;

    public EffectFilter(MagicFilterType type) {
        super(type);
        defaultIntensity = 0;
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
