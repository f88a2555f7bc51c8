package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sutro style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SutroFilter extends AdjustFilter {
    public SutroFilter(MagicFilterType type) {
        super(type);
    }
}
