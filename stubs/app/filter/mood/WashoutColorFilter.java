package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's WashoutColor mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class WashoutColorFilter extends AdjustFilter {
    public WashoutColorFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
