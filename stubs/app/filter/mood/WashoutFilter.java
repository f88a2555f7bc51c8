package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Washout mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class WashoutFilter extends AdjustFilter {
    public WashoutFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
