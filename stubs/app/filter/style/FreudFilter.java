package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Freud style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class FreudFilter extends AdjustFilter {
    public FreudFilter(MagicFilterType type) {
        super(type);
    }
}
