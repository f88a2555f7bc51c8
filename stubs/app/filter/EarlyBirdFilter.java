package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's EarlyBird colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class EarlyBirdFilter extends AdjustFilter {
    public EarlyBirdFilter(MagicFilterType type) {
        super(type);
    }
}
