package app.filter.style;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.AdjustFilter;

/** Stand-in for the renderer's Cool style filter (a GL shader, not rebuilt): see filter.AdjustFilter. */
public class CoolFilter extends AdjustFilter {
    public CoolFilter(MagicFilterType type) {
        super(type);
    }
}
