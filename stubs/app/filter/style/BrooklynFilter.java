package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Brooklyn style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BrooklynFilter extends AdjustFilter {
    public BrooklynFilter(MagicFilterType type) {
        super(type);
    }
}
