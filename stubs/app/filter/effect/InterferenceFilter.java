package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Interference effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class InterferenceFilter extends AdjustFilter {
    public InterferenceFilter(MagicFilterType type) {
        super(type);
    }
}
