package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's WhiteCat style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class WhiteCatFilter extends AdjustFilter {
    public WhiteCatFilter(MagicFilterType type) {
        super(type);
    }
}
