package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's HighWarm colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class HighWarmFilter extends AdjustFilter {
    public HighWarmFilter(MagicFilterType type) {
        super(type);
    }
}
