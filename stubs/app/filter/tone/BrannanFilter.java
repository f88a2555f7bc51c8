package app.filter.tone;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Brannan tone filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class BrannanFilter extends AdjustFilter {
    public BrannanFilter(MagicFilterType type) {
        super(type);
    }
}
