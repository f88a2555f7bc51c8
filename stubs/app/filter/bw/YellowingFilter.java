package app.filter.bw;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Yellowing black-and-white filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class YellowingFilter extends AdjustFilter {
    public YellowingFilter(MagicFilterType type) {
        super(type);
    }
}
