package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's N1977 colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class N1977Filter extends AdjustFilter {
    public N1977Filter(MagicFilterType type) {
        super(type);
    }
}
