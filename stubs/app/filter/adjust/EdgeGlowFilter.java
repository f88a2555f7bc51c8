package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's edge glow shader (GL, not rebuilt): see EffectFilter. */
public class EdgeGlowFilter extends EffectFilter {
    public EdgeGlowFilter() {
        super(MagicFilterType.AdjustEdgeGlow);
    }
}
