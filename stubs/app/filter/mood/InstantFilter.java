package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Instant mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class InstantFilter extends AdjustFilter {
    public InstantFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
