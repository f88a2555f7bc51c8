package app.filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Amaro2 colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class Amaro2Filter extends AdjustFilter {
    public Amaro2Filter(MagicFilterType type) {
        super(type);
    }
}
