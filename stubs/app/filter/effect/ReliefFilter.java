package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Relief effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ReliefFilter extends AdjustFilter {
    public ReliefFilter(MagicFilterType type) {
        super(type);
    }
}
