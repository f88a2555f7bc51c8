package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Healthy colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class HealthyFilter extends AdjustFilter {
    public HealthyFilter(MagicFilterType type) {
        super(type);
    }
}
