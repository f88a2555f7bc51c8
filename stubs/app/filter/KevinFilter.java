package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Kevin colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class KevinFilter extends AdjustFilter {
    public KevinFilter(MagicFilterType type) {
        super(type);
    }
}
