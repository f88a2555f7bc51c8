package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Amaro colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class AmaroFilter extends AdjustFilter {
    public AmaroFilter(MagicFilterType type) {
        super(type);
    }
}
