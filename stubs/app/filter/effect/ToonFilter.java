package app.filter.effect;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Toon effect filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class ToonFilter extends AdjustFilter {
    public ToonFilter(MagicFilterType type) {
        super(type);
    }
}
