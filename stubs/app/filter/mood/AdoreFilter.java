package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Adore mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class AdoreFilter extends AdjustFilter {
    public AdoreFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
