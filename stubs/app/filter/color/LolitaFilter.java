package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Lolita colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LolitaFilter extends AdjustFilter {
    public LolitaFilter(MagicFilterType type) {
        super(type);
    }
}
