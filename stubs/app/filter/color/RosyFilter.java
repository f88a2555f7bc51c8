package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Rosy colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class RosyFilter extends AdjustFilter {
    public RosyFilter(MagicFilterType type) {
        super(type);
    }
}
