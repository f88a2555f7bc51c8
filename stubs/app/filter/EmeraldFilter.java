package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Emerald colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class EmeraldFilter extends AdjustFilter {
    public EmeraldFilter(MagicFilterType type) {
        super(type);
    }
}
