package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Retro colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class RetroFilter extends AdjustFilter {
    public RetroFilter(MagicFilterType type) {
        super(type);
    }
}
