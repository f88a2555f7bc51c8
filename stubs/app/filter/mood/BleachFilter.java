package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Bleach mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BleachFilter extends AdjustFilter {
    public BleachFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
