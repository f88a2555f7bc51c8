package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's vignette shader (GL, not rebuilt): see EffectFilter. */
public class VignetteFilter extends EffectFilter {
    public VignetteFilter() {
        super(MagicFilterType.AdjustVignette);
    }
}
