package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's brightness shader (GL, not rebuilt): see ColorFilter. */
public class BrightnessFilter extends ColorFilter {
    public BrightnessFilter() {
        super(MagicFilterType.AdjustBrightness);
    }
}
