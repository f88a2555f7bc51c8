package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Wave effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class WaveFilter extends AdjustFilter {
    public WaveFilter(MagicFilterType type) {
        super(type);
    }
}
