package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Antique style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class AntiqueFilter extends AdjustFilter {
    public AntiqueFilter(MagicFilterType type, float value) {
        super(type);
    }
}
