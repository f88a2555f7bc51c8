package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sunset colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SunsetFilter extends AdjustFilter {
    public SunsetFilter(MagicFilterType type) {
        super(type);
    }
}
