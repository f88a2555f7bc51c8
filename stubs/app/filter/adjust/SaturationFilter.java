package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's saturation shader (GL, not rebuilt): see ColorFilter. */
public class SaturationFilter extends ColorFilter {
    public SaturationFilter() {
        super(MagicFilterType.AdjustSaturation);
    }
}
