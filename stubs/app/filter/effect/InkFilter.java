package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Ink effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class InkFilter extends AdjustFilter {
    public InkFilter(MagicFilterType type) {
        super(type);
    }
}
