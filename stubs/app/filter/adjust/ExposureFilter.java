package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's exposure shader (GL, not rebuilt): see ColorFilter. */
public class ExposureFilter extends ColorFilter {
    public ExposureFilter() {
        super(MagicFilterType.AdjustExposure);
    }
}
