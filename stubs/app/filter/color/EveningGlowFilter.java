package app.filter.color;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's EveningGlow colour filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class EveningGlowFilter extends AdjustFilter {
    public EveningGlowFilter(MagicFilterType type) {
        super(type);
    }
}
