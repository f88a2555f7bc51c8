package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Steel black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SteelFilter extends AdjustFilter {
    public SteelFilter(MagicFilterType type) {
        super(type);
    }
}
