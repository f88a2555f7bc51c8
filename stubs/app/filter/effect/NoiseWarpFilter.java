package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's NoiseWarp effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NoiseWarpFilter extends AdjustFilter {
    public NoiseWarpFilter(MagicFilterType type) {
        super(type);
    }
}
