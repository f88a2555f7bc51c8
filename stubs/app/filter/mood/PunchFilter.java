package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Punch mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class PunchFilter extends AdjustFilter {
    public PunchFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
