package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's HeightLight style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class HeightLightFilter extends AdjustFilter {
    public HeightLightFilter(MagicFilterType type) {
        super(type);
    }
}
