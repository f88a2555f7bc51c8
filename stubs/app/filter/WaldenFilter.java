package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Walden colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class WaldenFilter extends AdjustFilter {
    public WaldenFilter(MagicFilterType type) {
        super(type);
    }
}
