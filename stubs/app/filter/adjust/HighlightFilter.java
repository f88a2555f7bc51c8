package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's highlight shader (GL, not rebuilt): see ColorFilter. */
public class HighlightFilter extends ColorFilter {
    public HighlightFilter() {
        super(MagicFilterType.AdjustHighlight);
    }
}
