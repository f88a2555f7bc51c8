package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's SelectiveColor black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class SelectiveColorFilter extends AdjustFilter {
    public SelectiveColorFilter(MagicFilterType type) {
        super(type);
    }
}
