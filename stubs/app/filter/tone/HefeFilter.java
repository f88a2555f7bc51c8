package app.filter.tone;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Hefe tone filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class HefeFilter extends AdjustFilter {
    public HefeFilter(MagicFilterType type) {
        super(type);
    }
}
