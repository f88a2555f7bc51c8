package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's separation shader (GL, not rebuilt): see EffectFilter. */
public class SeparationFilter extends EffectFilter {
    public SeparationFilter() {
        super(MagicFilterType.AdjustSeparation);
    }
}
