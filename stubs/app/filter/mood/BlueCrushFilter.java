package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's BlueCrush mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BlueCrushFilter extends AdjustFilter {
    public BlueCrushFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
