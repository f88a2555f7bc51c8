package app.filter.tone;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Cracke tone filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class CrackeFilter extends AdjustFilter {
    public CrackeFilter(MagicFilterType type) {
        super(type);
    }
}
