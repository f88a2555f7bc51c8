package app.filter.adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/** Stand-in for the renderer's bulge shader (GL, not rebuilt): see EffectFilter. */
public class BulgeFilter extends EffectFilter {
    public BulgeFilter() {
        super(MagicFilterType.AdjustBulge);
    }
}
