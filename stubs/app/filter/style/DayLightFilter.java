package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's DayLight style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class DayLightFilter extends AdjustFilter {
    public DayLightFilter(MagicFilterType type) {
        super(type);
    }
}
