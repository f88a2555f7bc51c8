package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sunrise colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SunriseFilter extends AdjustFilter {
    public SunriseFilter(MagicFilterType type) {
        super(type);
    }
}
