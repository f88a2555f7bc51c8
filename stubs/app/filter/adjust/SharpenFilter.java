package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's sharpen shader (GL, not rebuilt): see EffectFilter. */
public class SharpenFilter extends EffectFilter {
    public SharpenFilter() {
        super(MagicFilterType.AdjustSharpen);
    }
}
