package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Romance colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class RomanceFilter extends AdjustFilter {
    public RomanceFilter(MagicFilterType type) {
        super(type);
    }
}
