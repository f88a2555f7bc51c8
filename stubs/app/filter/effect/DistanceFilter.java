package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Distance effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class DistanceFilter extends AdjustFilter {
    public DistanceFilter(MagicFilterType type) {
        super(type);
    }
}
