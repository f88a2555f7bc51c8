package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's white balance shader (GL, not rebuilt): see ColorFilter. */
public class WhiteBalanceFilter extends ColorFilter {
    public WhiteBalanceFilter() {
        super(MagicFilterType.AdjustWhiteBalance);
    }
}
