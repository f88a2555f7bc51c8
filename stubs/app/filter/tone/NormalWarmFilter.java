package app.filter.tone;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's NormalWarm tone filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class NormalWarmFilter extends AdjustFilter {
    public NormalWarmFilter(MagicFilterType type) {
        super(type);
    }
}
