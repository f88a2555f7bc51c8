package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's BlackCat style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BlackCatFilter extends AdjustFilter {
    public BlackCatFilter(MagicFilterType type) {
        super(type);
    }
}
