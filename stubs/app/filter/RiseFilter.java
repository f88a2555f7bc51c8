package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Rise colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class RiseFilter extends AdjustFilter {
    public RiseFilter(MagicFilterType type) {
        super(type);
    }
}
