package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Tender colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class TenderFilter extends AdjustFilter {
    public TenderFilter(MagicFilterType type) {
        super(type);
    }
}
