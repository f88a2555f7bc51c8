package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Latte style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class LatteFilter extends AdjustFilter {
    public LatteFilter(MagicFilterType type, float value) {
        super(type);
    }
}
