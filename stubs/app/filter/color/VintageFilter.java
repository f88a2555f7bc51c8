package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Vintage colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class VintageFilter extends AdjustFilter {
    public VintageFilter(MagicFilterType type) {
        super(type);
    }
}
