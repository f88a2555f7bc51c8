package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Fog style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class FogFilter extends AdjustFilter {
    public FogFilter(MagicFilterType type) {
        super(type);
    }
}
