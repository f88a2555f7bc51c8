package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Yellow colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class YellowFilter extends AdjustFilter {
    public YellowFilter(MagicFilterType type) {
        super(type);
    }
}
