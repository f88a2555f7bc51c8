package app.filter.tone;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Calm tone filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class CalmFilter extends AdjustFilter {
    public CalmFilter(MagicFilterType type) {
        super(type);
    }
}
