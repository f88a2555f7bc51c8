package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Evergreen colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class EvergreenFilter extends AdjustFilter {
    public EvergreenFilter(MagicFilterType type) {
        super(type);
    }
}
