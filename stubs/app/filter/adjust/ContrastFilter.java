package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's contrast shader (GL, not rebuilt): see ColorFilter. */
public class ContrastFilter extends ColorFilter {
    public ContrastFilter() {
        super(MagicFilterType.AdjustContrast);
    }
}
