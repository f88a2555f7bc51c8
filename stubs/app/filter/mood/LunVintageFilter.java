package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's LunVintage mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LunVintageFilter extends AdjustFilter {
    public LunVintageFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
