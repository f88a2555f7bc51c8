package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Crayon effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class CrayonFilter extends AdjustFilter {
    public CrayonFilter(MagicFilterType type) {
        super(type);
    }
}
