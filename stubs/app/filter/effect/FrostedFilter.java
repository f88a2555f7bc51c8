package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Frosted effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class FrostedFilter extends AdjustFilter {
    public FrostedFilter(MagicFilterType type) {
        super(type);
    }
}
