package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sweets style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SweetsFilter extends AdjustFilter {
    public SweetsFilter(MagicFilterType type) {
        super(type);
    }
}
