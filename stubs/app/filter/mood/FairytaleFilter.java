package app.filter.mood;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Fairytale mood filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class FairytaleFilter extends AdjustFilter {
    public FairytaleFilter(MagicFilterType type, String assetsName) {
        super(type);
    }
}
