package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's grain shader (GL, not rebuilt): see EffectFilter. */
public class GrainFilter extends EffectFilter {
    public GrainFilter() {
        super(MagicFilterType.AdjustGrain);
    }
}
