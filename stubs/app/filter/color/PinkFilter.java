package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Pink colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class PinkFilter extends AdjustFilter {
    public PinkFilter(MagicFilterType type) {
        super(type);
    }
}
