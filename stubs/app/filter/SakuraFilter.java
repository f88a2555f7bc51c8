package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Sakura colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SakuraFilter extends AdjustFilter {
    public SakuraFilter(MagicFilterType type) {
        super(type);
    }
}
