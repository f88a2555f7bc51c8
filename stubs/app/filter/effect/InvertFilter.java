package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Invert effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class InvertFilter extends AdjustFilter {
    public InvertFilter(MagicFilterType type) {
        super(type);
    }
}
